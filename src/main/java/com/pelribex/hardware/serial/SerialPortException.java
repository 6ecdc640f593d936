package com.pelribex.hardware.serial;

/** Failure of a native serial-port call; unchecked. The native layer throws it with a message. */
public class SerialPortException extends RuntimeException {
    /**
     * Unchecked, so native calls can throw it without a throws clause.
     */
    public SerialPortException(String message) {
        super(message);
    }
}
