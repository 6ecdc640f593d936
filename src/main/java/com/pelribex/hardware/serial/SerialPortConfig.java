package com.pelribex.hardware.serial;

/** Port settings read by SerialPort.Builder(String, SerialPortConfig); the defaults match the Builder's. */
public class SerialPortConfig {
    /**
     * Public mutable fields: any holder of this instance sees every change made through another.
     */
    public int mBaudRate = 9600;
    /**
     * 1000 ms for a whole read or write, no inter-byte limit.
     */
    public SerialPortTimeout mTimeout = SerialPortTimeout.simpleTimeout(1000);
    public SerialPortByteSize mDataBits = SerialPortByteSize.EightBits;
    public SerialPortParity mParity = SerialPortParity.None;
    public SerialPortStopBits mStopBits = SerialPortStopBits.One;
    public SerialPortFlowControl mFlowControl = SerialPortFlowControl.None;
}
