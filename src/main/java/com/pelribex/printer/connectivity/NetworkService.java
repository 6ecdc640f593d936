/*
 * Opening runs on a connect thread that, on success, swaps itself for a connected thread under the
 * service lock, so shutDown finds exactly one of the two to cancel. Each thread sets its cancel
 * flag before the socket is closed, so the exception caused by that close is told apart from a
 * real failure and not reported. Writes go to a single-thread executor, which also performs the
 * final close.
 */
package com.pelribex.printer.connectivity;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TCP transport to a network printer. The socket is opened on the connect thread; writes are
 * queued to a writer thread (Android forbids socket I/O on the main thread) and each one is
 * reported with message 17 when it is out; replies are read on the connected thread.
 */
final class NetworkService extends ConnectivityService {
    private static final String TAG = NetworkService.class.getName();

    NetworkService(Handler handler) {
        super(handler);
    }

    /**
     * Synchronized: run() needs the same lock to publish the connected thread, so on success state
     * 1 is sent before the success message and state 2.
     */
    synchronized void connect(String ipAddress, int portNumber, int timeout) {
        setDeviceName(ipAddress);
        mConnectThread = new ConnectThread(ipAddress, portNumber, timeout);
        mConnectThread.start();
        setState(1);
    }

    private class ConnectThread extends ConnectivityService.ConnectThread {
        private final Socket mmSocket = new Socket();
        private final String mmAddress;
        private final int mmPort;
        private final int mmTimeout;
        private volatile boolean mmCanceled;

        ConnectThread(String address, int port, int timeout) {
            mmAddress = address;
            mmPort = port;
            // Socket.connect rejects a negative timeout, so a value such as -5 becomes 0 here.
            mmTimeout = Math.max(timeout, 0); // 0: wait as long as the system does
            setName("NetworkConnectThread");
        }

        @Override
        public void run() {
            ConnectedThread connected;
            try {
                // Blocks outside the lock so shutDown is not held up; cancel() closes the socket
                // to end this wait early.
                mmSocket.connect(new InetSocketAddress(mmAddress, mmPort), mmTimeout);
                synchronized (NetworkService.this) {
                    // shutDown cancels under the same lock, so either it already ran and this
                    // socket is dropped unreported, or it runs later and finds mConnectedThread.
                    if (mmCanceled) {
                        mmSocket.close();
                        return;
                    }
                    mConnectThread = null;
                    // If fetching the streams throws, the catch below reports it as a failed
                    // connect.
                    connected = new ConnectedThread(mmSocket);
                    mConnectedThread = connected;
                }
            } catch (IOException e) {
                Log.e(TAG, "Cannot connect to " + mmAddress + ":" + mmPort, e);
                try {
                    mmSocket.close();
                } catch (IOException e2) {
                    Log.e(TAG, "close() of socket failed", e2);
                }
                // A cancel makes connect throw; that case ends quietly, with no failed or state
                // message.
                if (!mmCanceled) {
                    connectionFailed();
                    setState(0);
                }
                return;
            }
            // Success and state 2 are sent outside the lock, after the connected thread is
            // published, so writes made from then on reach it.
            connectionSucceeded();
            connected.start();
            setState(2);
        }

        /** Closing the socket ends a pending connect, which is then not reported as failed. */
        @Override
        void cancel(boolean force) {
            mmCanceled = true;
            try {
                mmSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of socket failed", e);
            }
        }
    }

    private class ConnectedThread extends ConnectivityService.ConnectedThread {
        private final Socket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;
        private final ExecutorService mmWriter = Executors.newSingleThreadExecutor();
        private volatile boolean mmShutdown;

        ConnectedThread(Socket socket) throws IOException {
            mmSocket = socket;
            mmInStream = socket.getInputStream();
            mmOutStream = socket.getOutputStream();
            setName("NetworkConnectedThread");
        }

        @Override
        public void run() {
            // Each read delivers at most 1024 bytes, so a longer reply arrives as several message
            // 16s.
            byte[] buffer = new byte[1024];
            try {
                int length;
                // read returns -1 when the printer closes the connection, ending the loop.
                while ((length = mmInStream.read(buffer)) > 0) {
                    byte[] data = new byte[length];
                    System.arraycopy(buffer, 0, data, 0, length);
                    sendToHandler(16, length, data);
                }
            } catch (IOException e) {
                if (!mmShutdown) {
                    Log.e(TAG, "Read error", e);
                }
            }
            // cancel sets mmShutdown before closing, so a close it caused is not reported as lost.
            if (!mmShutdown) {
                connectionLost();
            }
        }

        /** Data already queued is still sent before the socket closes. */
        @Override
        void cancel(boolean force) {
            mmShutdown = true;
            mmWriter.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mmSocket.close();
                    } catch (IOException e) {
                        Log.e(TAG, "close() of socket failed", e);
                    }
                }
            });
            // The executor stops after the queued close runs; write checks mmShutdown first so it
            // does not hand tasks to the stopped executor.
            mmWriter.shutdown();
            // Closed and state 0 are sent at once, before the queued close has run.
            connectionClosed();
            setState(0);
        }

        @Override
        void write(final byte[] buffer) {
            if (mmShutdown) {
                return;
            }
            mmWriter.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mmOutStream.write(buffer);
                        mmOutStream.flush();
                        // Only sent once flush succeeds; a failed write is logged and produces no
                        // message.
                        sendToHandler(17, buffer.length, buffer);
                    } catch (IOException e) {
                        Log.e(TAG, "Exception during write", e);
                    }
                }
            });
        }
    }
}
