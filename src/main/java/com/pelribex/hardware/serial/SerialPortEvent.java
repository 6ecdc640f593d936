package com.pelribex.hardware.serial;

import java.util.EventObject;

/** Event passed to ISerialPortEventListener; type 1 means input is available on the port. */
public class SerialPortEvent extends EventObject {
    public final SerialPort port;
    public final String portName;
    /**
     * Compare with 1 for input available; the constructor accepts any value.
     */
    public final int eventType;

    public SerialPortEvent(Object source, SerialPort port, String portName, int eventType) {
        super(source);
        this.port = port;
        this.portName = portName;
        this.eventType = eventType;
    }
}
