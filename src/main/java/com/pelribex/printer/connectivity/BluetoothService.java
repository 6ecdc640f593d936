/*
 * Manages one Bluetooth RFCOMM link to a printer. connect() cancels any earlier threads and starts
 * a ConnectThread, which blocks in the socket connect and, on success, hands the socket to
 * runConnectedThread. That method starts a ConnectedThread, which loops reading replies and
 * posting them to the handler, while write() sends data in slices from the caller's thread. Both
 * thread references live in base-class fields that are swapped only inside methods synchronized on
 * the service. The state is set to 1 while connecting, 2 once connected and 0 after a connected
 * thread is cancelled.
 */
package com.pelribex.printer.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelribex.util.StrUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public final class BluetoothService extends ConnectivityService {
    // Debugging
    private static final String      TAG = BluetoothService.class.getName();

    /**
     * ConnectThread passes this same UUID when it creates both the insecure socket and the secure
     * socket.
     */
    private static final UUID        UUID_SPP_INSECURE = UUID.fromString("00001101-0000-1000-8000-00805f9B34fb");

    /**
     * 32 colon-separated three-octet address prefixes, visible to the whole package.
     */
    static final String[]            MAC_ADDRESS_PREFIXES =
                                     { "00:19:01", "74:F0:7D", "D8:A0:1D", "EC:FA:BC", "B4:E6:2D",
                                       "80:7D:3A", "3C:71:BF", "54:5A:A6", "24:0A:C4", "A0:20:A6",
                                       "84:F3:EB", "84:0D:8E", "2C:F4:32", "18:FE:34", "90:97:D5",
                                       "60:01:94", "2C:3A:E8", "A4:7B:9D", "DC:4F:22", "BC:DD:C2",
                                       "A4:CF:12", "5C:CF:7F", "4C:11:AE", "24:62:AB", "24:B2:DE",
                                       "68:C6:3A", "CC:50:E3", "C4:4F:33", "AC:D0:74", "30:AE:A4",
                                       "24:6F:28", "D8:F1:5B" };

    /**
     * ConnectThread.run uses this adapter to stop an ongoing device discovery before it connects.
     */
    private final BluetoothAdapter   mAdapter;

    // Constructor. Prepares a new BluetoothService session.
    public BluetoothService(Handler handler) {
        super(handler);

        mAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Any pending connection attempt or live link is cancelled first, so afterwards at most one
     * thread of each kind is referenced. The device address is stored as the name before the new
     * thread starts.
     */
    synchronized void connect(BluetoothDevice device, boolean secure) {
        if (mConnectThread != null) { mConnectThread.cancel(false); mConnectThread = null; }
        if (mConnectedThread != null) { mConnectedThread.cancel(false); mConnectedThread = null; }

        this.setDeviceName(device.getAddress());

        mConnectThread = new ConnectThread(device, secure);
        mConnectThread.start();
        this.setState(1);
    }

    /**
     * Opens the RFCOMM socket on its own thread, so the blocking connect does not hold the service
     * lock.
     */
    private class ConnectThread extends ConnectivityService.ConnectThread {
        BluetoothSocket     mmSocket;
        BluetoothDevice     mmDevice;
        String              mmSocketType;

        ConnectThread(BluetoothDevice device, boolean secure) {
            mmDevice = device;
            mmSocketType = secure ? "Secure" : "Insecure";
            // If socket creation throws, mmSocket stays null, and run() then returns without
            // connecting or reporting a failure.
            BluetoothSocket tmp = null;

            try {
                if (!secure) {
                    tmp = device.createInsecureRfcommSocketToServiceRecord( UUID_SPP_INSECURE );
                }
                else {
                    tmp = device.createRfcommSocketToServiceRecord( UUID_SPP_INSECURE );
                }
            }
            catch(IOException e) {
                Log.e(TAG, "Socket Type: " + mmSocketType + " create() failed", e);
            }
            mmSocket = tmp;
        }

        public void run() {
            setName("ConnectThread." + mmSocketType);
            if (mAdapter.isDiscovering()) {
                mAdapter.cancelDiscovery(); // Always cancel discovery because it will slow down a connection
            }
            if (mmDevice != null && mmSocket != null) {
                try {
                    mmSocket.connect(); // This is a blocking call and will only return on a successful connection or an exception
                    if( mmSocket.isConnected() ) {
                        // mConnectThread is cleared under the service lock before
                        // runConnectedThread runs. That method cancels any connect thread still
                        // referenced, and this thread's cancel would close the very socket being
                        // handed over.
                        synchronized (BluetoothService.this) {
                            mConnectThread = null;
                        }

                        // The connection succeeded, so notify this event.
                        connectionSucceeded();
                        // Now run the connected thread
                        runConnectedThread( mmDevice, mmSocket, mmSocketType );
                    }
                    else {
                        // Close the socket
                        try {
                            mmSocket.close();
                        }
                        catch(IOException e) {
                            Log.e(TAG, "unable to close() " + mmSocketType + " socket during connection failure", e );
                        }
                        // The connection attempt failed, so notify this event.
                        connectionFailed();
                    }
                }
                catch(IOException e) {
                    // Close the socket
                    try {
                        // When cancel() closes the socket, a pending connect() throws and lands
                        // here, which reports connectionFailed. The field is read into a local
                        // because cancel() may already have set it to null.
                        BluetoothSocket socket = mmSocket;
                        if (socket != null) {
                            socket.close();
                        }
                    }
                    catch(IOException e2) {
                        Log.e(TAG, "unable to close() " + mmSocketType + " socket during connection failure", e2 );
                    }
                    // The connection attempt failed, so notify this event.
                    connectionFailed();
                }
            }
        }

        @Override
        void cancel(boolean force) {
            try {
                // Closing the socket makes a connect() blocked in run() throw. Calling cancel
                // again once the field is null would fail on the null socket.
                mmSocket.close();
            }
            catch(IOException e) {
                Log.e(TAG, "close() of connect " + mmSocketType + "socket failed", e);
            }
            mmSocket = null;
        }
    }

    /**
     * Synchronized with connect() so the two thread fields are swapped as one step. The passed
     * socket becomes owned by the new ConnectedThread, whose cancel closes it.
     */
    synchronized void runConnectedThread(BluetoothDevice device, BluetoothSocket socket, String socketType) {
        // Cancel the thread that completed the connection
        if (mConnectThread != null) { mConnectThread.cancel(false); mConnectThread = null; }
        // Cancel any thread currently running a connection
        if (mConnectedThread != null) { mConnectedThread.cancel(false); mConnectedThread = null; }
        // Start the thread to manage the connection and perform transmissions
        mConnectedThread = new ConnectedThread(device, socket, socketType);
        mConnectedThread.start();

        setState(2);
    }

    /**
     * Owns the connected socket: run() reads incoming data until shutdown or error, write() sends
     * from the caller's thread, and cancel() closes the streams and the socket.
     */
    private class ConnectedThread extends ConnectivityService.ConnectedThread {
        BluetoothSocket         mmSocket;
        BluetoothDevice         mmDevice;
        InputStream             mmInStream;
        OutputStream            mmOutStream;

        private final boolean   EXEC_INIT = false;
        /**
         * Size of the read buffer, so one message carries at most 1024 bytes.
         */
        private final int       BULK_TRANSFER_SIZE = 1024;

        /**
         * write() splits outgoing data into slices of this many bytes.
         */
        private final int       maxPacketSize;
        private final int       sleepForRead;
        private final int       sleepForWrite;

        /**
         * cancel() sets this before closing, so the read error caused by the close is logged as a
         * normal close rather than treated as a lost connection.
         */
        private boolean         mmShutdown;


        ConnectedThread(BluetoothDevice device, BluetoothSocket socket, String socketType) {
            mmDevice = device;
            mmSocket = socket;
            maxPacketSize = 500;
            sleepForRead = 100;	// milliseconds to sleep between checks for available data
            sleepForWrite = 10;	// milliseconds to sleep between writes so printer has time to physically print
            InputStream tmpIn = null;
            OutputStream tmpOut = null;
            mmInStream = null;
            mmOutStream = null;
            mmShutdown = false;

            // Get the BluetoothSocket input and output streams
            try {
                // If either call throws, the stream that was not obtained stays null.
                tmpIn = mmSocket.getInputStream();
                tmpOut = mmSocket.getOutputStream();
            }
            catch(IOException e) {
                Log.e(TAG, "temp sockets not created", e);
            }

            mmInStream = tmpIn;
            mmOutStream = tmpOut;
        }

        public void run() {
            byte[] bulk_buffer = new byte[BULK_TRANSFER_SIZE];
            int bytes = 0;
            int totalBytes = 0;

            boolean errorOccurred = false;
            while (mmShutdown == false && mmSocket != null) {
                try {
                    // Blocks until at least one byte arrives, and the count returned seeds the
                    // running total.
                    bytes = mmInStream.read(bulk_buffer, 0, bulk_buffer.length);
                    // sleep so that things like status responses have a chance to populate the stream; else available() returns zero
                    try { Thread.sleep(sleepForRead); } catch(InterruptedException e) {e.printStackTrace();}
                    totalBytes = bytes;
                    // After each pause, whatever is available is read into the remaining space.
                    // For example, 20 bytes arrive first; 30 are available after the pause and are
                    // read at offset 20, for a total of 50; then available() returns 0 and the
                    // loop ends. Reading also stops once the 1024-byte buffer is full.
                    bytes = mmInStream.available();
                    while (bytes > 0 && totalBytes < bulk_buffer.length) {
                        // Read from the InputStream
                        bytes = mmInStream.read(bulk_buffer, totalBytes, Math.min(bytes, bulk_buffer.length - totalBytes));
                        // A negative count marks the end of the stream. totalBytes becomes
                        // negative, so nothing is sent for this pass.
                        if (bytes < 0) {
                            // break on error
                            totalBytes = bytes;
                            break;
                        }
                        totalBytes += bytes;
                        // sleep so that things like status responses have a chance to populate the stream; else available() returns zero
                        try { Thread.sleep(sleepForRead); } catch(InterruptedException e) {e.printStackTrace();}
                        bytes = mmInStream.available();
                    }

                    // Message code 16 carries the byte count in arg2 and a copy of the bytes,
                    // because bulk_buffer is reused on the next pass. The device address goes into
                    // the bundle.
                    if (totalBytes > 0) {
                        // Send the obtained bytes to the handler
                        Message msg = mHandler.obtainMessage(16, -1, totalBytes, StrUtil.copyOfRange(bulk_buffer, 0, totalBytes));
                        Bundle bundle = new Bundle();
                        bundle.putString("PRINTER.DEVICE.NAME", mmDevice.getAddress());
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }
                }
                catch(IOException e) {
                    e.printStackTrace();
                    if( !mmShutdown ) {
                        errorOccurred = true;
                        Log.e(TAG, "[" + mmDevice.getName() + ":" + mmDevice.getAddress()+ "] Read error occurred");
                    }
                    else {
                        Log.e(TAG, "[" + mmDevice.getName() + ":" + mmDevice.getAddress()+ "] Read closed");
                    }
                    break;
                }
            }
            // Only an unexpected read failure reports connectionLost; an exit caused by shutdown
            // does not.
            if (errorOccurred) {
                connectionLost();
                Log.e(TAG, "connection lost");
            }

            mmInStream = null;
        }

        @Override
        void cancel(boolean force) {
            // Set first, so the read thread, woken by the closes below, sees the shutdown and
            // exits without reporting a loss.
            mmShutdown = true;
            if (mmSocket != null) {
                try {
                    mmInStream.close();
                    mmOutStream.close();
                    mmSocket.close();
                }
                catch(IOException e) {
                    Log.e(TAG, "close() of connect socket failed", e);
                }
                mmSocket = null;
                mmInStream = null;
                mmOutStream = null;
            }

            // Runs even when the socket was already closed, so the base class always gets the
            // close notice and state 0.
            connectionClosed();
            setState(0);
        }

        @Override
        void write(byte[] buffer) {
            try {
                int offset = 0;
                while (offset < buffer.length) {
                    // Each pass sends at most maxPacketSize bytes, so 1200 bytes go out as 500,
                    // 500 and 200, with a 10 ms pause after each.
                    int packetSize = offset + maxPacketSize > buffer.length ? buffer.length - offset : maxPacketSize;
                    mmOutStream.write(buffer, offset, packetSize);
                    offset += packetSize;

                    // sleep so that the printer has time to physically print
                    try { Thread.sleep(sleepForWrite); } catch(InterruptedException e) {e.printStackTrace();}
                }
                // Reached only when every slice was written; an empty buffer skips the loop and
                // still reports a count of 0. Message code 17 carries the count in arg2 and the
                // caller's own array as obj.
                if (offset == buffer.length) {
                    // Send the written data to the handler
                    Message msg = mHandler.obtainMessage(17, -1, offset, buffer);
                    Bundle bundle = new Bundle();
                    bundle.putString("PRINTER.DEVICE.NAME", mmDevice.getAddress());
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                }
            }
            catch (IOException e) {
                Log.e("BluetoothService", "Exception during write", e);
                e.printStackTrace();
            }
        }
    }
}
