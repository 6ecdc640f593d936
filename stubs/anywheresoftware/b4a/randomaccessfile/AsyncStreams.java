/*
 * Stand-in for the B4A runtime's AsyncStreams (outside code, written from its callers): a reader
 * thread raises <name>_newdata / _error / _terminated on the main looper, and writes go out in
 * order on a writer thread. In prefix mode each message travels behind a 4-byte length.
 */
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.BA;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncStreams {
    private BA ba;
    private String eventName;
    private InputStream in;
    private OutputStream out;
    private boolean prefix, bigEndian;
    private volatile boolean closed;
    private ExecutorService writer;

    public void Initialize(BA ba, InputStream in, OutputStream out, String eventName) {
        start(ba, in, out, eventName, false, true);
    }

    public void InitializePrefix(BA ba, Object in, boolean bigEndian, Object out, String eventName) {
        start(ba, (InputStream) in, (OutputStream) out, eventName, true, bigEndian);
    }

    private void start(BA ba, InputStream in, OutputStream out, String eventName, boolean prefix, boolean bigEndian) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        this.in = in;
        this.out = out;
        this.prefix = prefix;
        this.bigEndian = bigEndian;
        this.closed = false;
        writer = Executors.newSingleThreadExecutor();
        if (in != null) {
            Thread t = new Thread(new Runnable() {
                public void run() {
                    read();
                }
            }, "AsyncStreams-" + eventName);
            t.setDaemon(true);
            t.start();
        }
    }

    private void read() {
        try {
            if (prefix) {
                DataInputStream din = new DataInputStream(in);
                while (!closed) {
                    byte[] len = new byte[4];
                    din.readFully(len);
                    byte[] data = new byte[ByteBuffer.wrap(len).order(order()).getInt()];
                    din.readFully(data);
                    post("_newdata", data);
                }
            } else {
                byte[] buffer = new byte[8192];
                int n;
                while (!closed && (n = in.read(buffer)) > 0) {
                    byte[] data = new byte[n];
                    System.arraycopy(buffer, 0, data, 0, n);
                    post("_newdata", data);
                }
                if (!closed)
                    post("_terminated");
            }
        } catch (EOFException e) {
            if (!closed)
                post("_terminated");
        } catch (final IOException e) {
            if (!closed) {
                BA.handler.post(new Runnable() {
                    public void run() {
                        ba.setLastException(e);
                    }
                });
                post("_error");
            }
        }
    }

    private ByteOrder order() {
        return bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
    }

    private void post(final String event, final Object... args) {
        BA.handler.post(new Runnable() {
            public void run() {
                if (!closed)
                    ba.raiseEvent(AsyncStreams.this, eventName + event, args);
            }
        });
    }

    public boolean IsInitialized() {
        return ba != null && !closed;
    }

    /**
     * The write queue here has no bound, so false comes only from a closed or uninitialized stream
     * or a missing output; B4A's AsyncStreams also returns false when its queue is full.
     */
    public boolean Write(final byte[] data) {
        if (!IsInitialized() || out == null)
            return false;
        writer.execute(new Runnable() {
            public void run() {
                try {
                    if (prefix)
                        out.write(ByteBuffer.allocate(4).order(order()).putInt(data.length).array());
                    out.write(data);
                    out.flush();
                } catch (IOException e) {
                    if (!closed)
                        post("_error");
                }
            }
        });
        return true;
    }

    public void Close() {
        if (closed || ba == null)
            return;
        closed = true;
        writer.shutdown();
        try {
            writer.awaitTermination(2, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            if (in != null)
                in.close();
        } catch (IOException e) {
        }
        try {
            if (out != null)
                out.close();
        } catch (IOException e) {
        }
    }
}
