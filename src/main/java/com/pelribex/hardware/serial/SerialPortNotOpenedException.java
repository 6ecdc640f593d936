package com.pelribex.hardware.serial;

/** Thrown when a port is used while it is not open; unchecked. */
public class SerialPortNotOpenedException extends IllegalStateException {
    public SerialPortNotOpenedException(String message, StackTraceElement trace) {
        super(formatMessage(message, trace));
    }

    /** The message followed by the frame it is about, e.g. "... (at Foo.bar(Foo.java:12))". */
    public static String formatMessage(String message, StackTraceElement trace) {
        // A null frame leaves the message unchanged, so callers may pass null when no frame is
        // known.
        return (trace == null) ? message : message + " (at " + trace + ")";
    }
}
