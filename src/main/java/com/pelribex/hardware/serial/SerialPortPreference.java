package com.pelribex.hardware.serial;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved settings of one serial port, kept in the application's shared preferences under the
 * device path; a port with nothing saved reads 9600 baud.
 */
public class SerialPortPreference {
    private static final String PREFERENCES_NAME = "com.pelribex.hardware.serial";

    private final SharedPreferences mPreferences;
    private String mDeviceName;
    /**
     * Reads 9600 until load() runs, the same as the default for a missing key.
     */
    private int mBaudrate = 9600;

    public SerialPortPreference(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void setDevice(String deviceName) {
        mDeviceName = deviceName;
    }

    public void load() {
        // Key is device path plus ".baudrate", e.g. "/dev/ttyS0.baudrate"; without setDevice first
        // it is "null.baudrate".
        mBaudrate = mPreferences.getInt(mDeviceName + ".baudrate", 9600);
    }

    public int getBaudrate() {
        return mBaudrate;
    }
}
