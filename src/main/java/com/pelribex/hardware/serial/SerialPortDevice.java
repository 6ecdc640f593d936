package com.pelribex.hardware.serial;

/**
 * A serial port as listed by the native layer. Each native descriptor holds four tab-separated
 * fields: the device path that is opened (e.g. /dev/ttyS0), its Windows-style name that the
 * application's port filters name (e.g. COM1), a description and a hardware id; only the first two
 * are used. The line settings start at 9600 8N1, no flow control, 1000 ms timeouts.
 */
public class SerialPortDevice {
    private final String mDeviceName;
    private final String mWindowName;
    /**
     * Each device owns its own config; only the baud rate has a setter, the rest stay at their
     * defaults.
     */
    private final SerialPortConfig mConfig = new SerialPortConfig();

    public SerialPortDevice(String deviceName, String windowName, String description, String hardwareId) {
        mDeviceName = deviceName;
        mWindowName = windowName;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getWindowName() {
        return mWindowName;
    }

    public int getBaudrate() {
        return mConfig.mBaudRate;
    }

    /**
     * Stored as given with no range check and read back by getBaudrate.
     */
    public void setBaudrate(int baudrate) {
        mConfig.mBaudRate = baudrate;
    }

    public SerialPortByteSize getDataBits() {
        return mConfig.mDataBits;
    }

    public SerialPortParity getParityBits() {
        return mConfig.mParity;
    }

    public SerialPortStopBits getStopBits() {
        return mConfig.mStopBits;
    }

    public SerialPortFlowControl getFlowControl() {
        return mConfig.mFlowControl;
    }

    /**
     * Returns the config's own timeout object, so changing its fields changes this device's
     * timeouts.
     */
    public SerialPortTimeout getTimeout() {
        return mConfig.mTimeout;
    }
}
