package com.pelribex.hardware.serial;

/** Listener set with SerialPort.setOnEventListener; called on the main thread. */
public interface ISerialPortEventListener {
    /**
     * Runs on the main thread, so blocking here stalls the user interface.
     */
    void onSerialPortEvent(SerialPortEvent event);
}
