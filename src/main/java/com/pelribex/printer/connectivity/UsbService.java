/*
 * connect sends state 1, then opens at once when USB permission is held, or registers a one-shot
 * receiver and asks the user, opening only when the broadcast says granted. open takes the first
 * printer-class interface with a bulk OUT endpoint, claims it and hands the connection to a daemon
 * connected thread. mShutDown, set and read under the service lock, stops a late permission answer
 * from opening the device after shutDown.
 */
package com.pelribex.printer.connectivity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.pelribex.util.StrUtil;

import java.nio.ByteBuffer;

/**
 * USB transport: claims the printer-class interface of the device and writes to its bulk OUT
 * endpoint; replies from its bulk IN endpoint, if it has one, are read on the connected thread.
 * Without USB permission it asks the user first. Writes complete before write() returns.
 */
final class UsbService extends ConnectivityService {
    private static final String TAG = UsbService.class.getName();

    /**
     * The permission intent is addressed to this app's package, and from API 33 the receiver is
     * registered as not exported.
     */
    private static final String ACTION_USB_PERMISSION = "com.pelribex.printer.connectivity.USB_PERMISSION";

    /** Bytes per bulkTransfer call; larger buffers are refused before Android 9. */
    private static final int MAX_TRANSFER_SIZE = 16384;
    /** Milliseconds a printer with a full buffer may hold up one transfer. */
    private static final int TRANSFER_TIMEOUT = 5000;

    private final Context mContext;
    private final UsbManager mUsbManager;
    /**
     * Guarded by the service lock: shutDown sets it and open reads it, both synchronized.
     */
    private boolean mShutDown;

    UsbService(Context context, Handler handler) {
        super(handler);
        mContext = context;
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    synchronized void connect(final UsbDevice device) {
        setDeviceName(device.getDeviceName());
        setState(1);

        if (mUsbManager.hasPermission(device)) {
            open(device);
            return;
        }

        // The user's answer comes back as a broadcast to this receiver.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering on the first answer makes each receiver fire once; every connect
                // without permission registers its own.
                context.unregisterReceiver(this);
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    // Runs on the main thread; open is synchronized, so it waits for a shutDown in
                    // progress and then sees mShutDown.
                    open(device);
                } else {
                    Log.w(TAG, "USB permission denied for " + device.getDeviceName());
                    connectionFailed();
                    setState(0);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(mContext.getPackageName());
        // From API 31 a PendingIntent must declare mutability; it is mutable so the system can add
        // the permission result extras to it.
        int flags = (Build.VERSION.SDK_INT >= 31) ? PendingIntent.FLAG_MUTABLE : 0;
        mUsbManager.requestPermission(device, PendingIntent.getBroadcast(mContext, 0, intent, flags));
    }

    private synchronized void open(UsbDevice device) {
        if (mShutDown) {
            return;
        }

        UsbInterface printer = null;
        UsbEndpoint out = null;
        UsbEndpoint in = null;
        // The loop ends at the first interface that qualifies; printer-class interfaces without a
        // bulk OUT endpoint are skipped.
        for (int i = 0; i < device.getInterfaceCount() && printer == null; i++) {
            UsbInterface usbInterface = device.getInterface(i);
            if (usbInterface.getInterfaceClass() != UsbConstants.USB_CLASS_PRINTER) {
                continue;
            }
            UsbEndpoint bulkOut = null;
            UsbEndpoint bulkIn = null;
            // With several bulk endpoints of one direction the last one wins; in stays null when
            // there is no bulk IN.
            for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(j);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    continue;
                }
                if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    bulkOut = endpoint;
                } else {
                    bulkIn = endpoint;
                }
            }
            if (bulkOut != null) {
                printer = usbInterface;
                out = bulkOut;
                in = bulkIn;
            }
        }

        // openDevice is skipped when no interface qualified, and the null connection then takes
        // the failure path; claimInterface with force detaches a kernel driver from the interface.
        UsbDeviceConnection connection = (printer == null) ? null : mUsbManager.openDevice(device);
        if (connection == null || !connection.claimInterface(printer, true)) {
            if (connection != null) {
                connection.close();
            }
            Log.e(TAG, "Cannot open the printer interface of " + device.getDeviceName());
            connectionFailed();
            setState(0);
            return;
        }

        connectionSucceeded();
        mConnectedThread = new ConnectedThread(connection, printer, out, in);
        mConnectedThread.start();
        setState(2);
    }

    @Override
    synchronized void shutDown() {
        // Set before the threads are cancelled, so a permission answer arriving later returns
        // without opening.
        mShutDown = true;
        super.shutDown();
    }

    private class ConnectedThread extends ConnectivityService.ConnectedThread {
        private final UsbDeviceConnection mmConnection;
        private final UsbInterface mmInterface;
        private final UsbEndpoint mmOut;
        private final UsbEndpoint mmIn;
        private final UsbRequest mmRequest;
        private volatile boolean mmShutdown;

        ConnectedThread(UsbDeviceConnection connection, UsbInterface usbInterface, UsbEndpoint out, UsbEndpoint in) {
            mmConnection = connection;
            mmInterface = usbInterface;
            mmOut = out;
            mmIn = in;
            // Without an IN endpoint no request is made; run() returns at once and the thread only
            // serves writes.
            mmRequest = (in == null) ? null : new UsbRequest();
            // The reader may stay blocked in a request until the device answers; it must not keep
            // the process alive.
            setDaemon(true);
            setName("UsbConnectedThread");
        }

        @Override
        public void run() {
            if (mmRequest == null || !mmRequest.initialize(mmConnection, mmIn)) {
                return;
            }
            // At least 64 bytes even when the endpoint reports a smaller packet size.
            ByteBuffer buffer = ByteBuffer.allocate(Math.max(mmIn.getMaxPacketSize(), 64));
            while (!mmShutdown) {
                buffer.clear();
                // requestWait returns null once the connection is closed.
                if (!mmRequest.queue(buffer, buffer.capacity()) || mmConnection.requestWait() != mmRequest) {
                    break;
                }
                // clear() above resets the position every round, so it counts only this reply.
                int length = buffer.position();
                if (length > 0 && !mmShutdown) {
                    // Copied because the buffer is reused by the next queued request.
                    sendToHandler(16, length, StrUtil.copyOfRange(buffer.array(), 0, length));
                }
            }
        }

        @Override
        synchronized void cancel(boolean force) {
            // mmShutdown is set before the close so the woken reader sends nothing; a second
            // cancel skips the close but still reports closed and state 0.
            if (!mmShutdown) {
                mmShutdown = true;
                if (mmRequest != null) {
                    mmRequest.cancel();
                }
                mmConnection.releaseInterface(mmInterface);
                mmConnection.close();
            }
            connectionClosed();
            setState(0);
        }

        /** Sends the data in bulk transfers; message 17 follows once every byte is out. */
        @Override
        synchronized void write(byte[] buffer) {
            if (mmShutdown) {
                return;
            }
            int offset = 0;
            while (offset < buffer.length) {
                // 40000 bytes go out as 16384, 16384 and 7232; after a short transfer the next
                // chunk starts where it stopped.
                int size = Math.min(MAX_TRANSFER_SIZE, buffer.length - offset);
                // Data that fits one transfer is passed as is; otherwise the chunk is copied,
                // since bulkTransfer here writes from index 0.
                byte[] chunk = (offset == 0 && size == buffer.length)
                        ? buffer : StrUtil.copyOfRange(buffer, offset, offset + size);
                int sent = mmConnection.bulkTransfer(mmOut, chunk, size, TRANSFER_TIMEOUT);
                // A failed or zero transfer ends the write without message 17; bytes already sent
                // are not recalled.
                if (sent <= 0) {
                    Log.e(TAG, "Bulk transfer failed after " + offset + " of " + buffer.length + " bytes");
                    return;
                }
                offset += sent;
            }
            sendToHandler(17, offset, buffer);
        }
    }
}
