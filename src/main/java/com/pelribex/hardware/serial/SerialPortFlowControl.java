package com.pelribex.hardware.serial;

/** Flow control; the native layer takes and returns the ordinal, so the order is part of its contract. */
public enum SerialPortFlowControl {
    /**
     * Reordering or inserting constants changes the ordinals the native layer receives.
     */
    None,       // 0
    Software,   // 1 (XON/XOFF)
    Hardware    // 2 (RTS/CTS)
}
