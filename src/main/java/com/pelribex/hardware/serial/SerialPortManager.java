/*
 * Static helpers that list serial ports as a map keyed by each descriptor's first field, and open
 * a port from a device description. An open failure is logged and returned as null instead of
 * thrown.
 */
package com.pelribex.hardware.serial;

import android.util.Log;

import java.util.HashMap;
import java.util.regex.Pattern;

public class SerialPortManager {
    private static final String TAG = SerialPortManager.class.getName();
    private static final Pattern FIELD_DELIM = Pattern.compile("\\t");
    private static final String PORT_WIN_NAME = "COM";

    /**
     * Returns null when native code reports no ports. The -1 limit keeps trailing empty fields, so
     * "a\tb\tc\t" gives four fields with the last one empty. Descriptors sharing a first field
     * overwrite earlier map entries.
     */
    public static HashMap<String, SerialPortDevice> getDeviceList() {
        String[] devices = SerialPort.listPortDescriptors();
        HashMap<String, SerialPortDevice> deviceList = null;

        if(devices != null && devices.length > 0) {
            deviceList = new HashMap<>();
            for(String device: devices) {
                String[] fields = FIELD_DELIM.split(device, -1);
                Log.i(TAG, "---->" + fields[0] + ", " + fields[1] + ", " + fields[2] + ", " + fields[3]);
                SerialPortDevice portDevice = new SerialPortDevice(fields[0], fields[1], fields[2], fields[3]);
                deviceList.put(fields[0], portDevice);
            }
        }

        return deviceList;
    }

    /**
     * Only SerialPortIOException is caught. The returned port may not be open, or may even have a
     * zero handle, so callers should check isValid and isOpen.
     */
    public static SerialPort openDevice(SerialPortDevice device) {
        SerialPort serialPort = null;
        try {
            serialPort = new SerialPort.Builder(device).create();
            return serialPort;
        }
        catch(SerialPortIOException e) {
            Log.e(TAG, "Exception in SerialPortManager.openDevice", e);
            return null;
        }

    }
}
