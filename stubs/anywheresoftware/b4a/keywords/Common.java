/*
 * Stand-in for the B4A runtime's keywords (outside code, written from the project's callers).
 * Every member is static: the generated code reaches them through a field that is never set.
 * Subs are called by name on the main looper, and a call to a sub that a resumable sub is
 * waiting for resumes it instead.
 */
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.collections.List;

import java.util.ArrayList;
import java.util.Arrays;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static final float Density = Resources.getSystem().getDisplayMetrics().density;
    public static anywheresoftware.b4a.objects.streams.File File = null;
    public static DateTime DateTime = null;
    public static Bit Bit = null;
    public static Colors Colors = null;

    // ---- subs by name ----

    /** The BA that holds a component's subs: a BA, a class-module instance or a module's class. */
    public static BA targetBA(Object target) {
        if (target instanceof BA)
            return (BA) target;
        if (target instanceof B4AClass)
            return ((B4AClass) target).getActivityBA();
        if (target instanceof Class) {
            try {
                return (BA) ((Class<?>) target).getField("processBA").get(null);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    private static Object callSub(BA ba, Object target, String sub, Object... args) {
        BA t = targetBA(target);
        if (t == null || (target instanceof Class && Activity.class.isAssignableFrom((Class<?>) target) && t.isActivityPaused())) {
            Log.w("B4A", "CallSub: " + sub + " not called, the target is not running: " + target);
            return null;
        }
        return t.raiseEvent2(ba == null ? null : ba.eventsTarget, true, sub, false, args);
    }

    private static void callSubDelayed(final BA ba, final Object target, final String sub, final Object... args) {
        BA.handler.post(new Runnable() {
            public void run() {
                BA t = targetBA(target);
                // When the target is not running, the call is dropped here with only a warning.
                // B4A's CallSubDelayed instead starts the service or activity first and calls the
                // sub once it is ready.
                if (t == null)
                    Log.w("B4A", "CallSubDelayed: " + sub + " not called, the target is not running: " + target);
                else
                    t.raiseEvent2(ba == null ? null : ba.eventsTarget, true, sub, false, args);
            }
        });
    }

    public static Object CallSubNew(BA ba, Object target, String sub) {
        return callSub(ba, target, sub);
    }

    public static Object CallSubNew2(BA ba, Object target, String sub, Object a1) {
        return callSub(ba, target, sub, a1);
    }

    public static Object CallSubNew3(BA ba, Object target, String sub, Object a1, Object a2) {
        return callSub(ba, target, sub, a1, a2);
    }

    public static void CallSubDelayed(BA ba, Object target, String sub) {
        callSubDelayed(ba, target, sub);
    }

    public static void CallSubDelayed2(BA ba, Object target, String sub, Object a1) {
        callSubDelayed(ba, target, sub, a1);
    }

    public static void CallSubDelayed3(BA ba, Object target, String sub, Object a1, Object a2) {
        callSubDelayed(ba, target, sub, a1, a2);
    }

    public static boolean IsPaused(BA ba, Object component) {
        BA t = targetBA(component);
        return t == null || t.isActivityPaused();
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
        ba.waitFor(event.toLowerCase(BA.cul), rs, senderFilter);
    }

    public static void Sleep(final BA ba, final BA.ResumableSub rs, int ms) {
        BA.handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    rs.resume(ba, null);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }, Math.max(0, ms));
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    // ---- components ----

    private static Intent intentFor(BA ba, Object target) {
        if (target instanceof Intent)
            return (Intent) target;
        if (target instanceof anywheresoftware.b4a.AbsObjectWrapper && ((anywheresoftware.b4a.AbsObjectWrapper<?>) target).getObject() instanceof Intent)
            return (Intent) ((anywheresoftware.b4a.AbsObjectWrapper<?>) target).getObject();
        return new Intent(ba.context, (Class<?>) target);
    }

    public static void StartActivity(BA ba, Object activity) {
        Intent in = intentFor(ba, activity);
        if (!(ba.context instanceof Activity))
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ba.context.startActivity(in);
    }

    public static void StartService(BA ba, Object service) {
        ba.context.startService(intentFor(ba, service));
    }

    public static void StopService(BA ba, Object service) {
        ba.context.stopService(intentFor(ba, service));
    }

    /** Starts the service at that time (ticks), through an exact alarm. */
    public static void StartServiceAtExact(BA ba, Object service, long time, boolean wakeUp) {
        PendingIntent pi = PendingIntent.getService(ba.context, 0, intentFor(ba, service),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) ba.context.getSystemService(Context.ALARM_SERVICE))
                .setExact(wakeUp ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, pi);
    }

    // ---- log and errors ----

    public static void LogImpl(String id, String message, int color) {
        // The id and colour are ignored, and every line goes to logcat at info level. In B4A,
        // LogColor shows the line in that colour in the IDE's log.
        Log.i("B4A", message);
    }

    public static ExceptionWrapper LastException(BA ba) {
        return new ExceptionWrapper(ba.getLastException());
    }

    public static class ExceptionWrapper {
        private final Exception e;

        ExceptionWrapper(Exception e) {
            this.e = e;
        }

        public String getMessage() {
            if (e == null)
                return "";
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }

        @Override
        public String toString() {
            return String.valueOf(e);
        }
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    // ---- strings and numbers ----

    public static char Chr(int code) {
        return (char) code;
    }

    public static String BytesToString(byte[] data, int start, int length, String charset) throws java.io.UnsupportedEncodingException {
        return new String(data, start, length, charset);
    }

    public static String NumberFormat(double number, int minInt, int maxFrac) {
        java.text.NumberFormat f = java.text.NumberFormat.getInstance();
        // an amount under 1 keeps its 0 before the point ("0.5", not ".5")
        f.setMinimumIntegerDigits(Math.max(1, minInt));
        f.setMaximumFractionDigits(maxFrac);
        return f.format(number);
    }

    public static boolean IsNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static long Round(double number) {
        return Math.round(number);
    }

    public static double Round2(double number, int decimals) {
        double shift = Math.pow(10, decimals);
        return Math.round(number * shift) / shift;
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static double Power(double base, double exponent) {
        return Math.pow(base, exponent);
    }

    public static double Sqrt(double value) {
        return Math.sqrt(value);
    }

    public static List ArrayToList(Object[] array) {
        List l = new List();
        l.setObject(new ArrayList<Object>(Arrays.asList(array)));
        return l;
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    public static Regex Regex = null;
    public static Gravity Gravity = null;
    public static DialogResponse DialogResponse = null;

    public static class Regex {
        public static String[] Split(String pattern, String text) {
            return java.util.regex.Pattern.compile(pattern).split(text);
        }
    }

    public static class Gravity {
        public static final int CENTER_HORIZONTAL = android.view.Gravity.CENTER_HORIZONTAL;
        public static final int CENTER_VERTICAL = android.view.Gravity.CENTER_VERTICAL;
        public static final int LEFT = android.view.Gravity.LEFT;
    }

    public static class DialogResponse {
        public static final int POSITIVE = -1;
        public static final int CANCEL = -3;
        public static final int NEGATIVE = -2;
    }

    // ---- user interface ----

    public static TypefaceWrapper Typeface = null;
    public static Application Application = null;

    public static class Application {
        public static String getPackageName() {
            return BA.applicationContext.getPackageName();
        }
    }

    /** A view that the designer places: it takes the place of the designer's base panel. */
    public interface DesignerCustomView {
        void _initialize(BA ba, Object activityClass, String eventName);

        void DesignerCreateView(PanelWrapper base, LabelWrapper label, Map props);
    }

    /**
     * The activity that shows dialogs for a module: its own context when it is an activity, else
     * the app's running main activity; null when none is on screen.
     */
    public static Activity activityOf(BA ba) {
        if (ba != null && ba.context instanceof Activity)
            return (Activity) ba.context;
        try {
            Object main = Class.forName(BA.applicationContext.getPackageName() + ".main").getField("mostCurrent").get(null);
            if (main instanceof Activity && !((Activity) main).isFinishing() && !((Activity) main).isDestroyed())
                return (Activity) main;
        } catch (Exception e) {
            Log.w("B4A", "No main activity: " + e);
        }
        return null;
    }

    /** The context new views are made with: the module's activity, else the module's own context. */
    public static Context viewContext(BA ba) {
        Activity a = activityOf(ba);
        return a != null ? a : ba.context;
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (viewContext(ba).getResources().getDisplayMetrics().widthPixels * percent / 100);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (viewContext(ba).getResources().getDisplayMetrics().heightPixels * percent / 100);
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.Initialize(dir, fileName);
        return b;
    }

    /** Loads the image scaled to that size; with keepRatio, to the largest that fits in it with the same proportions. */
    public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height, boolean keepRatio) throws java.io.IOException {
        return LoadBitmap(dir, fileName).Resize(width, height, keepRatio);
    }

    /**
     * Shows a message box with an OK button. It cannot hold the caller until it is closed, as all
     * work runs on the one main looper: it returns at once.
     */
    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        // B4A's own Msgbox is modal and does not return until the user closes the box. This stub
        // returns as soon as the box is shown, and closing it raises no event.
        showMsgbox(message, title, "OK", "", "", null, ba, true, false);
    }

    /** Shows a message box with an OK button; closing it raises msgbox_result(int) on the BA. */
    public static Object MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        return Msgbox2Async(message, title, "OK", "", "", null, ba, true);
    }

    /**
     * Shows a message box with up to three buttons (an empty text leaves a button out). Closing it
     * raises msgbox_result(int) on the BA with the DialogResponse of the button, or CANCEL when the
     * box is cancelled. The returned dialog is the sender of that event.
     */
    public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel, String negative,
            CanvasWrapper.BitmapWrapper icon, BA ba, boolean cancelable) {
        return showMsgbox(message, title, positive, cancel, negative, icon, ba, cancelable, true);
    }

    private static AlertDialog showMsgbox(CharSequence message, CharSequence title, String positive, String cancel, String negative,
            CanvasWrapper.BitmapWrapper icon, final BA ba, boolean cancelable, boolean raiseResult) {
        Activity activity = activityOf(ba);
        if (activity == null) {
            Log.w("B4A", "Msgbox not shown, no activity is running: " + message);
            return null;
        }
        final int[] response = {DialogResponse.CANCEL};
        DialogInterface.OnClickListener clicked = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                response[0] = which == DialogInterface.BUTTON_POSITIVE ? DialogResponse.POSITIVE
                        : which == DialogInterface.BUTTON_NEGATIVE ? DialogResponse.NEGATIVE : DialogResponse.CANCEL;
            }
        };
        AlertDialog.Builder b = new AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable);
        if (title != null && title.length() > 0)
            b.setTitle(title);
        if (icon != null && icon.IsInitialized())
            b.setIcon(new android.graphics.drawable.BitmapDrawable(activity.getResources(), icon.getObject()));
        if (positive.length() > 0)
            b.setPositiveButton(positive, clicked);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, clicked);
        if (negative.length() > 0)
            b.setNegativeButton(negative, clicked);
        final AlertDialog dialog = b.create();
        if (raiseResult) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface d) {
                    ba.raiseEvent(dialog, "msgbox_result", response[0]);
                }
            });
        }
        dialog.show();
        return dialog;
    }

    private static ProgressDialog progressDialog;

    public static void ProgressDialogShow(BA ba, CharSequence message) {
        ProgressDialogShow2(ba, message, true);
    }

    /** Shows a spinning progress dialog in place of the one shown before. */
    public static void ProgressDialogShow2(BA ba, CharSequence message, boolean cancelable) {
        ProgressDialogHide();
        Activity activity = activityOf(ba);
        if (activity == null) {
            Log.w("B4A", "Progress dialog not shown, no activity is running: " + message);
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
