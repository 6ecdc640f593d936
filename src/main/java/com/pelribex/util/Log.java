package com.pelribex.util;

/**
 * Logging helpers of the serial-port layer: messages go to android.util.Log, and stack frames are
 * looked up for exception messages.
 */
public final class Log {

    private Log() {
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    /**
     * Returns the frame depth levels above the method that calls this one: 0 is that method, 1 its
     * caller, and so on. Returns null when the stack is not that deep.
     */
    public static StackTraceElement getStackFrameAt(int depth) {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        int index = depth + 1; // frame 0 is this method
        // Only the upper bound is checked: depth -1 returns this method's own frame, and anything
        // lower throws ArrayIndexOutOfBoundsException.
        return (index < trace.length) ? trace[index] : null;
    }
}
