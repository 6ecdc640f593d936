/*
 * Stand-in for the JavaObject library (outside code, written from its callers): wraps any object
 * (or, after InitializeStatic, a class) and calls its methods and constructors by name through
 * java.lang.reflect, choosing the overload by the number and types of the arguments.
 */
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class JavaObject extends AbsObjectWrapper<Object> {
    /** True when the wrapped object is a class whose static methods are to be called. */
    private boolean isStatic;

    @Override
    public void setObject(Object object) {
        super.setObject(object);
        isStatic = false;
    }

    /** Wraps the context of the calling module. */
    public void InitializeContext(BA ba) {
        setObject(ba.context);
    }

    /** Wraps a class, to call its static methods. */
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(Class.forName(className));
        isStatic = true;
        return this;
    }

    /** Wraps a new instance made with the constructor that fits the arguments. */
    public void InitializeNewInstance(String className, Object[] args) throws Exception {
        if (args == null)
            args = new Object[0];
        Class<?> c = Class.forName(className);
        for (boolean exact : new boolean[] {true, false}) {
            for (Constructor<?> k : c.getConstructors()) {
                if (fits(k.getParameterTypes(), args, exact)) {
                    try {
                        setObject(k.newInstance(args));
                    } catch (InvocationTargetException e) {
                        throw unwrap(e);
                    }
                    return;
                }
            }
        }
        throw new NoSuchMethodException("No constructor of " + className + " fits " + args.length + " argument(s)");
    }

    /** Calls the method of that name that fits the arguments, and returns its result. */
    public Object RunMethod(String name, Object[] args) throws Exception {
        if (args == null)
            args = new Object[0];
        Object target = isStatic ? null : getObject();
        Class<?> c = isStatic ? (Class<?>) getObject() : getObject().getClass();
        Method m = find(c, name, args);
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw unwrap(e);
        }
    }

    private static Method find(Class<?> c, String name, Object[] args) throws NoSuchMethodException {
        ArrayList<Method> candidates = new ArrayList<Method>();
        for (Method m : c.getMethods())
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length)
                candidates.add(m);
        for (boolean exact : new boolean[] {true, false})
            for (Method m : candidates)
                if (fits(m.getParameterTypes(), args, exact))
                    return accessible(m);
        throw new NoSuchMethodException("No method " + c.getName() + "." + name + " fits " + args.length + " argument(s)");
    }

    /**
     * A public method of a class that is not public (e.g. a collection view) cannot be called from
     * here: use the same method as declared in a public superclass or interface.
     */
    private static Method accessible(Method m) {
        if (Modifier.isPublic(m.getDeclaringClass().getModifiers()))
            return m;
        Method found = publicDeclaration(m.getDeclaringClass(), m.getName(), m.getParameterTypes());
        if (found != null)
            return found;
        m.setAccessible(true);
        return m;
    }

    private static Method publicDeclaration(Class<?> c, String name, Class<?>[] types) {
        if (c == null)
            return null;
        if (Modifier.isPublic(c.getModifiers())) {
            try {
                return c.getMethod(name, types);
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
        for (Class<?> i : c.getInterfaces()) {
            Method m = publicDeclaration(i, name, types);
            if (m != null)
                return m;
        }
        return publicDeclaration(c.getSuperclass(), name, types);
    }

    /**
     * Whether the arguments can be passed to the parameters: a null fits any object parameter, a
     * boxed primitive fits its own primitive type, or (when not exact) a wider one.
     */
    private static boolean fits(Class<?>[] params, Object[] args, boolean exact) {
        if (params.length != args.length)
            return false;
        for (int i = 0; i < params.length; i++) {
            Class<?> p = params[i];
            Object a = args[i];
            if (!p.isPrimitive()) {
                if (a != null && !p.isInstance(a))
                    return false;
            } else if (a == null) {
                return false;
            } else if (WRAPPERS.get(p) != a.getClass() && (exact || !widens(a.getClass(), p))) {
                return false;
            }
        }
        return true;
    }

    private static final java.util.Map<Class<?>, Class<?>> WRAPPERS = new java.util.HashMap<Class<?>, Class<?>>();
    static {
        WRAPPERS.put(boolean.class, Boolean.class);
        WRAPPERS.put(byte.class, Byte.class);
        WRAPPERS.put(short.class, Short.class);
        WRAPPERS.put(char.class, Character.class);
        WRAPPERS.put(int.class, Integer.class);
        WRAPPERS.put(long.class, Long.class);
        WRAPPERS.put(float.class, Float.class);
        WRAPPERS.put(double.class, Double.class);
    }

    /** Java's widening primitive conversions, from a box to a primitive type. */
    private static boolean widens(Class<?> from, Class<?> to) {
        String targets;
        if (from == Byte.class) targets = "short int long float double";
        else if (from == Short.class || from == Character.class) targets = "int long float double";
        else if (from == Integer.class) targets = "long float double";
        else if (from == Long.class) targets = "float double";
        else if (from == Float.class) targets = "double";
        else return false;
        return (" " + targets + " ").contains(" " + to.getName() + " ");
    }

    private static Exception unwrap(InvocationTargetException e) {
        Throwable t = e.getCause();
        if (t instanceof Exception)
            return (Exception) t;
        if (t instanceof Error)
            throw (Error) t;
        return e;
    }
}
