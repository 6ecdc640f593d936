package com.pelribex.hardware.serial;

/** Data bits per character; bitLength is the value the native layer takes and returns. */
public enum SerialPortByteSize {
    FiveBits(5),
    SixBits(6),
    SevenBits(7),
    EightBits(8);

    public final int bitLength;

    SerialPortByteSize(int bitLength) {
        this.bitLength = bitLength;
    }

    /**
     * Maps a native bit count back to its constant; anything outside 5..8 throws
     * IllegalArgumentException.
     */
    public static SerialPortByteSize fromValue(int bitLength) {
        for (SerialPortByteSize size : values()) {
            if (size.bitLength == bitLength) {
                return size;
            }
        }
        throw new IllegalArgumentException("Unknown byte size: " + bitLength);
    }
}
