package com.pelribex.hardware.serial;

/** Stop bits; value is what the native layer takes and returns (3 stands for one and a half). */
public enum SerialPortStopBits {
    One(1),
    Two(2),
    /**
     * 3 rather than 1.5 because the native value is an int.
     */
    OnePointFive(3);

    public final int value;

    SerialPortStopBits(int value) {
        this.value = value;
    }

    /**
     * Values other than 1, 2 and 3 throw IllegalArgumentException.
     */
    public static SerialPortStopBits fromValue(int value) {
        for (SerialPortStopBits stopBits : values()) {
            if (stopBits.value == value) {
                return stopBits;
            }
        }
        throw new IllegalArgumentException("Unknown stop bits: " + value);
    }
}
