/*
 * Stand-in for the B4A runtime's BA (outside code, written from the project's callers only).
 * A BA is the event context of one module: it finds the module's subs by lower-case name,
 * raises events to them, resumes the resumable subs that wait for an event, and keeps the last
 * exception. Everything runs on Android's main looper, as on a device.
 */
package anywheresoftware.b4a;

import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static final Locale cul = Locale.US;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public final Context context;
    public final String className;
    /** The owner of the subs: a class-module instance, or null for a static module. */
    public final Object eventsTarget;
    /** For a class module, the BA of the module that created it; null for a process BA. */
    public BA processBA;
    /** For an activity BA, the process BA that holds its subs and waiters. */
    private final BA sharedProcessBA;
    public Service service;
    public HashMap<String, Method> htSubs;
    private boolean activityPaused = true;
    private Exception lastException;
    private final HashMap<String, ArrayList<Object[]>> waiters = new HashMap<String, ArrayList<Object[]>>();

    /** A class module's BA. */
    public BA(BA parent, Object owner, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.processBA = parent.processBA != null ? parent.processBA : parent;
        this.eventsTarget = owner;
        this.htSubs = htSubs;
        this.className = className;
        this.sharedProcessBA = null;
    }

    /** A service's or activity's process BA, or (with a process BA as third argument) an activity BA. */
    public BA(Context context, Object layout, Object processBA, String packageName, String className) {
        this.context = context;
        this.className = className;
        this.eventsTarget = null;
        this.sharedProcessBA = (BA) processBA;
        this.processBA = (BA) processBA;
        if (applicationContext == null)
            applicationContext = context.getApplicationContext();
        if (sharedProcessBA != null)
            htSubs = sharedProcessBA.htSubs;
    }

    private BA events() {
        return sharedProcessBA != null ? sharedProcessBA : this;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_") && Modifier.isPublic(m.getModifiers()))
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
        }
    }

    public boolean subExists(String sub) {
        return events().htSubs != null && events().htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /** Resumes a sub waiting for the event (it takes precedence), else calls the sub of that name. */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwIfMissing, Object... params) {
        // allowDuringPause is never read here, so subs run even while the activity is paused; the
        // B4A runtime does not raise such events to a paused activity.
        BA ba = events();
        event = event.toLowerCase(cul);
        Object previous = senderHolder.get();
        senderHolder.set(sender);
        try {
            ArrayList<Object[]> list = ba.waiters.get(event);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Object[] w = list.get(i);
                    if (w[1] == null || w[1] == sender) {
                        list.remove(i);
                        ((ResumableSub) w[0]).resume(ba, params == null ? new Object[0] : params);
                        return null;
                    }
                }
            }
            Method m = ba.htSubs == null ? null : ba.htSubs.get(event);
            if (m == null) {
                if (throwIfMissing)
                    throw new RuntimeException("Sub " + event + " was not found in " + className);
                return null;
            }
            int n = m.getParameterTypes().length;
            Object[] args = new Object[n];
            for (int i = 0; i < n && params != null && i < params.length; i++)
                args[i] = params[i];
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : ba.eventsTarget, args);
        } catch (InvocationTargetException e) {
            throw wrap(e.getCause());
        } catch (Exception e) {
            throw wrap(e);
        } finally {
            senderHolder.set(previous);
        }
    }

    private RuntimeException wrap(Throwable t) {
        Log.e("B4A", "Error in " + className + ": " + t, t);
        return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent(sender, event, params);
            }
        });
    }

    /** Keeps a resumable sub until the event is raised on this BA (by the given sender, if any). */
    public void waitFor(String event, ResumableSub rs, Object senderFilter) {
        ArrayList<Object[]> list = events().waiters.get(event);
        if (list == null)
            events().waiters.put(event, list = new ArrayList<Object[]>());
        list.add(new Object[] {rs, senderFilter});
    }

    public void setLastException(Exception e) {
        if (processBA != null && sharedProcessBA == null)
            processBA.setLastException(e);
        else
            lastException = e;
    }

    public Exception getLastException() {
        return processBA != null && sharedProcessBA == null ? processBA.getLastException() : lastException;
    }

    public void setActivityPaused(boolean paused) {
        events().activityPaused = paused;
    }

    public boolean isActivityPaused() {
        return events().activityPaused;
    }

    public Object runHook(String hook, Object target, Object[] args) {
        return null;
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static void LogInfo(String msg) {
        Log.i("B4A", msg);
    }

    public static boolean fastSubCompare(String s1, String s2) {
        return s1.equalsIgnoreCase(s2);
    }

    public static <E extends Enum<E>> E getEnumFromString(Class<E> cls, String name) {
        return Enum.valueOf(cls, name);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static String NumberToString(double d) {
        if (d == Math.rint(d) && Math.abs(d) < 1e15)
            return String.valueOf((long) d);
        return String.valueOf(d);
    }

    public static String NumberToString(long l) {
        return String.valueOf(l);
    }

    public static String NumberToString(int i) {
        return String.valueOf(i);
    }

    public static String NumberToString(float f) {
        return NumberToString(Double.parseDouble(Float.toString(f)));
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Boolean)
            throw new RuntimeException("Cannot cast type: boolean to: number");
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static long ObjectToLongNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).longValue();
        return (long) Double.parseDouble(String.valueOf(o).trim());
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        return Boolean.parseBoolean(String.valueOf(o));
    }

    public static char ObjectToChar(Object o) {
        if (o instanceof Character)
            return (Character) o;
        if (o instanceof Number)
            return (char) ((Number) o).intValue();
        return String.valueOf(o).charAt(0);
    }

    /** The index of the first case equal to the value (numbers by value, texts by content), or -1. */
    public static int switchObjectToInt(Object value, Object... cases) {
        for (int i = 0; i < cases.length; i++) {
            Object c = cases[i];
            if (value instanceof Number && c instanceof Number) {
                if (((Number) value).doubleValue() == ((Number) c).doubleValue())
                    return i;
            } else if (String.valueOf(value).equals(String.valueOf(c)))
                return i;
        }
        return -1;
    }

    public static String TypeToString(Object o, boolean isClass) {
        return o == null ? "null" : "[" + o.getClass().getSimpleName() + "]";
    }

    /** A sub that stops at Wait For / Sleep and goes on when resumed. */
    public abstract static class ResumableSub {
        public int state;
        public int catchState;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    /** A class module: its subs are reached by name through callSub. */
    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    /** A list that views or other collections hand out: items by index and a size. */
    public interface IterableList {
        Object Get(int index);

        int getSize();
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Author {
        String value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface ShortName {
        String value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Version {
        float value();
    }
}
