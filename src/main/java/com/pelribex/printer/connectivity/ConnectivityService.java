package com.pelribex.printer.connectivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Base of the printer transports (Bluetooth, USB, serial, network). A transport opens its link on
 * a connect thread, or directly when opening does not block, then hands it to a connected thread
 * that reads replies; writes run on the caller's thread. Everything is reported to the printer
 * handler as messages carrying the device name under "PRINTER.DEVICE.NAME": 1 state changed
 * (arg2 = 0 none, 1 connecting, 2 connected), 2 connection succeeded, 3 failed, 4 lost, 5 closed,
 * 16 data received (obj = bytes, arg2 = length) and 17 data written (obj = data, arg2 = bytes).
 */
abstract class ConnectivityService {

    final Handler mHandler;

    /**
     * Replaced under this object's lock, which shutDown and write also take.
     */
    ConnectThread mConnectThread;
    ConnectedThread mConnectedThread;

    /**
     * Volatile because the connect and reader threads tag their messages with it.
     */
    private volatile String mDeviceName;

    ConnectivityService(Handler handler) {
        mHandler = handler;
    }

    void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    void setState(int state) {
        sendToHandler(1, state, null);
    }

    void connectionSucceeded() {
        sendToHandler(2, -1, null);
    }

    void connectionFailed() {
        sendToHandler(3, -1, null);
    }

    void connectionLost() {
        sendToHandler(4, -1, null);
    }

    void connectionClosed() {
        sendToHandler(5, -1, null);
    }

    /** Sends what with arg2 and obj to the handler, tagged with the device name. */
    void sendToHandler(int what, int arg2, Object obj) {
        // arg1 is always -1; receivers use what, arg2, obj and the bundle.
        Message msg = mHandler.obtainMessage(what, -1, arg2, obj);
        // A fresh Bundle per message, since the handler may still hold earlier ones.
        Bundle bundle = new Bundle();
        bundle.putString("PRINTER.DEVICE.NAME", mDeviceName);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /** Writes through the connected thread; without a connection the data is dropped. */
    void write(byte[] data) {
        ConnectedThread thread;
        // Only the field is read under the lock. The write runs outside it, so a slow transfer
        // does not hold up shutDown.
        synchronized (this) {
            thread = mConnectedThread;
        }
        if (thread != null) {
            thread.write(data);
        }
    }

    /** Cancels a pending connect and closes the connection. */
    synchronized void shutDown() {
        // The pending connect is cancelled first. A connect finishing under the same lock then
        // cannot install a connected thread after this returns.
        if (mConnectThread != null) { mConnectThread.cancel(true); mConnectThread = null; }
        if (mConnectedThread != null) { mConnectedThread.cancel(true); mConnectedThread = null; }
    }

    /** Opens the link off the caller's thread. */
    abstract static class ConnectThread extends Thread {
        /**
         * shutDown always passes true.
         */
        abstract void cancel(boolean force);
    }

    /** Owns an open link: run() reads replies, write() sends data. */
    abstract static class ConnectedThread extends Thread {
        abstract void cancel(boolean force);

        abstract void write(byte[] buffer);
    }
}
