/*
 * Opens the port directly on the caller's thread, then one connected thread polls it for replies.
 * Reads, writes and cancel each lock the SerialPort object and check the shutdown flag inside that
 * lock, so a close never runs in the middle of a read or write and no call reaches the port after
 * it is closed.
 */
package com.pelribex.printer.connectivity;

import android.os.Handler;
import android.util.Log;

import com.pelribex.hardware.serial.SerialPort;
import com.pelribex.hardware.serial.SerialPortDevice;
import com.pelribex.hardware.serial.SerialPortIOException;
import com.pelribex.hardware.serial.SerialPortManager;

import java.io.IOException;

/**
 * Serial transport over com.pelribex.hardware.serial.SerialPort, with the line settings of the
 * SerialPortDevice. The connected thread polls the port for replies every 100 ms; writes complete
 * before write() returns.
 */
final class SerialService extends ConnectivityService {
    private static final String TAG = SerialService.class.getName();

    SerialService(Handler handler) {
        super(handler);
    }

    /**
     * No connect thread: opening blocks the caller, and state 1, success or failure, and state 2
     * are all sent in order before it returns.
     */
    synchronized void connect(SerialPortDevice device) {
        setDeviceName(device.getDeviceName());
        setState(1);

        // openDevice may give null, an invalid port or one already open; only a valid unopened
        // port is opened, and the check below covers all three results as well as a failed open.
        SerialPort port = SerialPortManager.openDevice(device);
        try {
            if (port != null && port.isValid() && !port.isOpen()) {
                port.open();
            }
        } catch (SerialPortIOException e) {
            Log.e(TAG, "Cannot open " + device.getDeviceName(), e);
        }
        if (port == null || !port.isValid() || !port.isOpen()) {
            connectionFailed();
            setState(0);
            return;
        }

        connectionSucceeded();
        mConnectedThread = new ConnectedThread(port);
        mConnectedThread.start();
        setState(2);
    }

    private class ConnectedThread extends ConnectivityService.ConnectedThread {
        private final SerialPort mmPort;
        private volatile boolean mmShutdown;

        ConnectedThread(SerialPort port) {
            mmPort = port;
            setName("SerialConnectedThread");
        }

        @Override
        public void run() {
            while (!mmShutdown) {
                byte[] data;
                try {
                    synchronized (mmPort) {
                        // cancel may have closed the port while this thread waited for the lock.
                        if (mmShutdown) {
                            break;
                        }
                        data = mmPort.read();
                    }
                } catch (SerialPortIOException e) {
                    Log.e(TAG, "Read error", e);
                    connectionLost();
                    break;
                }
                // A null or empty read means no reply yet; sleeping 100 ms keeps the idle loop
                // from spinning, so a reply may wait up to about that long.
                if (data != null && data.length > 0) {
                    sendToHandler(16, data.length, data);
                } else {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt ends polling without reporting the connection as lost.
                        break;
                    }
                }
            }
        }

        @Override
        void cancel(boolean force) {
            synchronized (mmPort) {
                mmShutdown = true;
                try {
                    mmPort.close();
                } catch (IOException e) {
                    Log.e(TAG, "close() of serial port failed", e);
                }
            }
            connectionClosed();
            setState(0);
        }

        @Override
        void write(byte[] buffer) {
            int written;
            try {
                synchronized (mmPort) {
                    if (mmShutdown) {
                        return;
                    }
                    // Message 17 carries the count the port reports, which may differ from the
                    // length of the buffer it carries.
                    written = mmPort.write(buffer, buffer.length);
                }
            } catch (SerialPortIOException e) {
                Log.e(TAG, "Exception during write", e);
                return;
            }
            sendToHandler(17, written, buffer);
        }
    }
}
