package com.pelribex.hardware.serial;

import java.io.IOException;

/** I/O failure on a serial port; the native layer throws it with a message. */
public class SerialPortIOException extends IOException {
    /**
     * Checked, unlike SerialPortException, so callers must catch or declare it.
     */
    public SerialPortIOException(String message) {
        super(message);
    }
}
