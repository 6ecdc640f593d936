package com.pelribex.hardware.serial;

/** Parity; the native layer takes and returns the ordinal, so the order is part of its contract. */
public enum SerialPortParity {
    /**
     * Keep this order: Mark is sent as 3 and Space as 4.
     */
    None,   // 0
    Odd,    // 1
    Even,   // 2
    Mark,   // 3
    Space   // 4
}
