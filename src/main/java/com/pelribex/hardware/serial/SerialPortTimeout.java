package com.pelribex.hardware.serial;

/**
 * Timeouts in milliseconds, handed to the native layer as an int[5]. A read may take
 * read_timeout_constant + read_timeout_multiplier * bytes, a write likewise; inter_byte_timeout is
 * the longest gap between two received bytes, 0 meaning no such limit.
 */
public class SerialPortTimeout {
    /**
     * 0 disables the gap limit; simpleTimeout always leaves it 0.
     */
    public int inter_byte_timeout;
    public int read_timeout_constant;
    /**
     * E.g. constant 100 and multiplier 2 allow a 50-byte read 100 + 2 * 50 = 200 ms.
     */
    public int read_timeout_multiplier;
    public int write_timeout_constant;
    public int write_timeout_multiplier;

    /** All zero. */
    public SerialPortTimeout() {
    }

    public SerialPortTimeout(int readInterval, int readTimeConstant, int readTimeMultiplier,
                             int writeTimeConstant, int writeTimeMultiplier) {
        inter_byte_timeout = readInterval;
        read_timeout_constant = readTimeConstant;
        read_timeout_multiplier = readTimeMultiplier;
        write_timeout_constant = writeTimeConstant;
        write_timeout_multiplier = writeTimeMultiplier;
    }

    /** Reads and writes each give up after ms milliseconds, whatever their length. */
    public static SerialPortTimeout simpleTimeout(int ms) {
        // E.g. simpleTimeout(1000): any read or write may take 1000 ms whatever its byte count,
        // with no inter-byte limit.
        return new SerialPortTimeout(0, ms, 0, ms, 0);
    }
}
