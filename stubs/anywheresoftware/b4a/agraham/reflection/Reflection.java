/*
 * Stand-in for the Reflection library (outside code, written from its callers): fields and methods
 * of Target, and static fields, reached through java.lang.reflect.
 */
package anywheresoftware.b4a.agraham.reflection;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Reflection {
    /** The object the instance members work on. */
    public Object Target;

    /** The context of the module that calls. */
    public Object GetContext(BA ba) {
        return ba.context;
    }

    /** A field of Target, declared in its class or a superclass, whatever its access. */
    public Object GetField(String name) throws Exception {
        for (Class<?> c = Target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(Target);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    public Object GetStaticField(String className, String name) throws Exception {
        Field f = Class.forName(className).getField(name);
        return f.get(null);
    }

    /** Calls Target's method of that name that takes no arguments. */
    public Object RunMethod(String name) throws Exception {
        return invoke(find(name, new Class<?>[0]), new Object[0]);
    }

    /** Calls Target's method of that name whose parameter types are the named classes. */
    public Object RunMethod4(String name, Object[] args, String[] types) throws Exception {
        Class<?>[] classes = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++)
            classes[i] = Class.forName(types[i]);
        return invoke(find(name, classes), args);
    }

    private Method find(String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = Target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
            }
        }
        throw new NoSuchMethodException(Target.getClass().getName() + "." + name);
    }

    private Object invoke(Method m, Object[] args) throws Exception {
        try {
            return m.invoke(Target, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof Exception)
                throw (Exception) t;
            throw e;
        }
    }
}
