/*
 * Wraps a native serial-port handle in a Java object. The private constructor, reached through the
 * nested Builder, passes every setting to the JNI library and keeps the returned handle in
 * mNativeContext, where zero means no usable handle. Configuration getters and setters need only a
 * nonzero handle (checkValid). Reads, writes, flushes, breaks and modem-line calls also need
 * mOpened (checkOpened), which open() sets and close() clears. Registering a listener starts a
 * background AsyncTask that polls available() and reports pending input on the main thread. The
 * task stops when close() runs or a null listener is set, both through the shared
 * monitorThreadIsInterrupted flag.
 */
package com.pelribex.hardware.serial;

import android.os.AsyncTask;

import com.pelribex.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.TooManyListenersException;
import java.util.regex.Pattern;

public class SerialPort implements Closeable {
    private static final String TAG = SerialPort.class.getName();
    /**
     * Splits each native port descriptor into its tab-separated fields.
     */
    private static final Pattern FIELD_DELIM = Pattern.compile("\\t");
    private static final String PORT_WIN_NAME = "COM";

    /**
     * Offered to callers of the charset-taking read overloads; CHARSET_DEFAULT is also used when
     * those overloads receive a null charset.
     */
    public static final Charset CHARSET_DEFAULT = Charset.defaultCharset();
    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");
    public static final Charset CHARSET_ISO_8859_1 = Charset.forName("ISO-8859-1");
    public static final Charset CHARSET_US_ASCII = Charset.forName("US-ASCII");
    public static final Charset CHARSET_UTF16 = Charset.forName("UTF-16");
    public static final Charset CHARSET_UTF16LE = Charset.forName("UTF-16LE");
    public static final Charset CHARSET_UTF16BE = Charset.forName("UTF-16BE");

    static {
        // Runs once when the class initialises. A load failure is only printed, so the class still
        // loads and the first native call then throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("PELRIBEXSerialPortJNI");
        }
        catch(UnsatisfiedLinkError ex) {
            System.err.println("Native code library failed to load.\n" + ex);
        }
    }

    /**
     * Java-side copy of the last timeout given to the constructor or setTimeout; getTimeout
     * returns this instead of asking native code.
     */
    private SerialPortTimeout mTimeout;

    /**
     * The object's own view of whether the port is open; checkOpened gates I/O on it, while
     * isOpen() asks native code and may disagree.
     */
    private boolean mOpened;
    /**
     * Handle returned by ICreate and passed as the first argument of every instance native call;
     * only finalize sets it back to 0.
     */
    private long mNativeContext;

    /**
     * This field and the two below are set together in setOnEventListener and cleared together by
     * close() or a null listener.
     */
    private ISerialPortEventListener mEventListener;
    private SerialPortMonitorThread mMonitorThread;
    /**
     * When set it is always this object; onProgressUpdate casts it back to SerialPort when
     * building the event.
     */
    private Object mPortObjectForEventListener;

    /**
     * Returns the raw tab-delimited descriptors from native code unparsed, possibly null.
     */
    public static String[] listPortDescriptors() {
        String[] devices = IGetPorts();
        return devices;
    }

    /**
     * Builds one SerialPortDevice per descriptor from its first four fields. Returns null rather
     * than an empty array when native code reports no ports. Plain split drops trailing empty
     * strings, so "a\tb\tc\t" yields three fields and indexing the fourth throws
     * ArrayIndexOutOfBoundsException.
     */
    public static SerialPortDevice[] listPorts() {
        String[] devices = IGetPorts();
        SerialPortDevice[] deviceList = null;

        if(devices != null && devices.length > 0) {
            deviceList = new SerialPortDevice[devices.length];
            int deviceIndex = 0;

            for(String device : devices) {
                String[] fields = FIELD_DELIM.split(device);
                Log.i(TAG, "---->" + fields[0] + ", " + fields[1] + ", " + fields[2] + ", " + fields[3]);
                SerialPortDevice portDevice = new SerialPortDevice(fields[0], fields[1], fields[2], fields[3]);
                deviceList[deviceIndex++] = portDevice;
            }
        }

        return deviceList;
    }

    /**
     * A handle of 0 leaves mOpened false. Otherwise mOpened takes whatever IIsOpen reports
     * straight after creation, so a newly created port may already count as open without open()
     * being called.
     */
    private SerialPort(String port, int baudrate, SerialPortTimeout timeout, SerialPortByteSize bytesize, SerialPortParity parity,
                       SerialPortStopBits stopbits, SerialPortFlowControl flowcontrol) throws SerialPortIOException {
        mTimeout = timeout;
        monitorThreadIsInterrupted = false;
        // The timeout array order is inter-byte, read constant, read multiplier, write constant
        // and write multiplier. Parity and flow control go
        // across by enum ordinal, so reordering those enums changes what the native side receives.
        long nativeContext = this.ICreate(port, baudrate,
                                        new int[] { timeout.inter_byte_timeout,
                                                   timeout.read_timeout_constant,
                                                   timeout.read_timeout_multiplier,
                                                   timeout.write_timeout_constant,
                                                   timeout.write_timeout_multiplier },
                                                   bytesize.bitLength,
                                                   parity.ordinal(),
                                                   stopbits.value,
                                                   flowcontrol.ordinal());

        mNativeContext = nativeContext;

        // A zero handle skips the IIsOpen query, and every later call that runs checkValid throws
        // IllegalStateException.
        if (0 != nativeContext)
            mOpened = this.IIsOpen(mNativeContext);

        return;
    }

    @Override
    protected void finalize() throws Throwable {
        if (0 != mNativeContext) {
            this.IClose(mNativeContext);
            this.IDestory(mNativeContext);

            mNativeContext = 0;
            mOpened = false;
        }

        super.finalize();
    }

    /**
     * Throws IllegalStateException, not SerialPortNotOpenedException, so callers can tell "no
     * handle" apart from "not opened".
     */
    private void checkValid() {
        if (0 == mNativeContext) {
            String message = SerialPortNotOpenedException.formatMessage("Native port is invalid, please create another instance.",
                                                Log.getStackFrameAt(2));

            throw new IllegalStateException(message);
        }
    }

    /**
     * Checks only the flag, not the handle; mOpened is only ever set true while mNativeContext is
     * nonzero.
     */
    private void checkOpened() {
        if (!mOpened) {
            StackTraceElement trace = Log.getStackFrameAt(2);
            throw new SerialPortNotOpenedException("Native port is not opened.", trace);
        }
    }

    public boolean isValid() {
        return (0 != mNativeContext);
    }

    /**
     * Trusts the cached flag, so a port that native code closed on its own is not reopened here.
     * If IOpen throws, mOpened stays false because it is assigned afterwards.
     */
    public void open() throws SerialPortIOException {
        if (mOpened)
            return;

        this.checkValid();

        this.IOpen(mNativeContext);
        mOpened = true;
    }

    /**
     * Unlike most state queries this goes to native code each time and throws
     * IllegalStateException on a zero handle.
     */
    public boolean isOpen() {
        this.checkValid();

        return this.IIsOpen(mNativeContext);
    }

    @Override
    public void close() throws IOException {
        // close() releases the OS port and stops event monitoring, clearing the listener; the
        // native context stays valid, so configuration calls still work and open() can be called again.
        if (null != mMonitorThread) {
            // Cancel only raises the stop flag. The polling loop sees it on its next pass, up to
            // about 100 ms later, so the task may still be running when close returns.
            mMonitorThread.Cancel();
            mMonitorThread = null;
        }
        mEventListener = null;
        mPortObjectForEventListener = null;

        // Skipping IClose when not opened makes a second close() call do nothing native.
        if (0 != mNativeContext && mOpened) {
            this.IClose(mNativeContext);

            mOpened = false;
        }

        return;
    }


    /**
     * Stop flag shared by the monitor loop and Cancel(). It is cleared here at construction and
     * again when the task starts, and set by Cancel.
     */
    boolean monitorThreadIsInterrupted;



    /**
     * Polling task for listener events. It holds the port only through a WeakReference, so the
     * task by itself does not keep the port reachable. doInBackground runs on a pool thread and
     * onProgressUpdate on the main thread.
     */
    private static class SerialPortMonitorThread extends AsyncTask<Void, Void, Void> {
        private final static String TAG = "SerialMonThread";

        private WeakReference<SerialPort> portReference;

        private volatile boolean CTS, DSR, RI, CD, OE, PE, FE, BI;
        /**
         * Captured when doInBackground starts so Pause and Resume can change its priority; null
         * before the task begins running.
         */
        private volatile Thread currThread;

        /**
         * Read by the loop without locking, while Pause and Resume write it under the task's
         * monitor.
         */
        private boolean isPaused;

        SerialPortMonitorThread(SerialPort port) {
            CTS = DSR = RI = CD = OE = PE = FE = BI = false;
            isPaused = false;

            portReference = new WeakReference<SerialPort>(port);
        }

        @Override
        protected Void doInBackground(Void... params) {
            SerialPort port = portReference.get();

            currThread = Thread.currentThread();
            currThread.setName("serialMonThread");

            // Cleared at task start, so the loop runs until a Cancel made after this point.
            port.monitorThreadIsInterrupted = false;

            // Poll the port every 100 ms and notify the listener when input is pending
            while (!(port.monitorThreadIsInterrupted)) {
                // While paused, the loop skips both polling and sleeping and rechecks the stop
                // flag at once, so Cancel still ends a paused task.
                if (isPaused) {
                    continue;
                }

                boolean inputAvailable = false;
                try {
                    // An I/O failure is printed and treated as "no input", so polling carries on.
                    inputAvailable = port.available() > 0;
                } catch (SerialPortIOException e) {
                    e.printStackTrace();
                }

                if (inputAvailable) {
                    // Posts to the main thread once per poll that finds input. Data left unread
                    // therefore fires a new event about every 100 ms until the listener drains it.
                    publishProgress();
                }

                try {
                    // An interrupt is printed and ignored; only the flag ends the loop.
                    Thread.sleep(100);
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            SerialPort port = portReference.get();

            // Skips the event if the listener was cleared after the progress update was posted.
            if (null != port.mEventListener) {
                // Uses the task as event source, the registered port object, the port name read
                // from native code, and the fixed code 1.
                SerialPortEvent event = new SerialPortEvent(this, (SerialPort) port.mPortObjectForEventListener,
                        port.getPort(), 1);
                port.mEventListener.onSerialPortEvent(event);
            }

            return;
        }

        /**
         * Needs the task to have started, since currThread is set inside doInBackground.
         */
        public void Pause() {
            synchronized(this) {
                currThread.setPriority(Thread.MIN_PRIORITY);
                isPaused = true;
            }

            return;
        }

        /**
         * Restores normal priority and lets the loop resume polling.
         */
        public void Resume() {
            synchronized (this) {
                currThread.setPriority(Thread.NORM_PRIORITY);
                isPaused = false;
            }

            return;
        }

        /**
         * Sets the shared stop flag and returns without waiting for the loop to end.
         */
        public void Cancel() {
            SerialPort port = portReference.get();

            synchronized(this) {
                port.monitorThreadIsInterrupted = true;
            }

            return;
        }

    }


    /**
     * A non-null listener registers only once. It starts a fresh monitor task on
     * THREAD_POOL_EXECUTOR, so the task runs alongside other AsyncTasks instead of queueing behind
     * them. A second non-null listener while one is registered throws TooManyListenersException.
     * Passing null stops the task and clears all three listener fields.
     */
    public void setOnEventListener(ISerialPortEventListener listener) throws TooManyListenersException {
        if (null != listener) {
            if (null == mEventListener) {
                mPortObjectForEventListener = this;
                mEventListener = listener;
                mMonitorThread = new SerialPortMonitorThread(this);
                mMonitorThread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else {
                throw new TooManyListenersException();
            }
        }
        else {
            if (null != mMonitorThread) {
                mMonitorThread.Cancel();
            }

            mMonitorThread = null;
            mEventListener = null;
            mPortObjectForEventListener = null;
        }

        return;
    }

    /**
     * read() treats a negative result as failure and returns null.
     */
    public int available()  throws SerialPortIOException{
        this.checkOpened();

        return this.IAvailable(mNativeContext);
    }

    /**
     * Both wait calls require an opened port and hand their result straight back from native code.
     */
    public boolean waitReadable() throws SerialPortIOException {
        this.checkOpened();

        return IWaitReadable(mNativeContext);
    }

    public void waitByteTimes(int byteCount) {
        this.checkOpened();
        IWaitByteTimes(mNativeContext, byteCount);
        return;
    }

    /**
     * Returns the native count unchanged; offset and length are not checked here.
     */
    public int read(byte[] buffer, int offset, int length) throws SerialPortIOException {
        this.checkOpened();

        return this.IRead(mNativeContext, buffer, offset, length);
    }

    /**
     * Sizes the buffer from available(): negative gives null, and zero gives an empty array
     * without a native read. If 10 bytes are available but IRead returns 6, the first 6 bytes are
     * copied into a 6-byte array.
     */
    public byte[] read() throws SerialPortIOException {
        this.checkOpened();

        int available = this.IAvailable(mNativeContext);
        byte[] buffer = null;

        if (0 > available) {
            buffer = null;
        }
        else {
            if (0 == available) {
                buffer = new byte[0];
            }
            else {
                buffer = new byte[available];

                int readBytes = this.IRead(mNativeContext, buffer, 0, available);
                if (readBytes < available) {
                    byte[] newBuffer = new byte[readBytes];
                    System.arraycopy(buffer, 0, newBuffer, 0, readBytes);
                    buffer = newBuffer;
                }
            }
        }

        return buffer;
    }

    /**
     * Reads into a fresh array of the given length and copies only the bytes received. The
     * ByteBuffer must have room for them or put throws BufferOverflowException.
     */
    public int read(ByteBuffer buffer, int length) throws SerialPortIOException {
        this.checkOpened();

        byte[] bytes = new byte[length];
        int readBytes = this.read(bytes, 0, bytes.length);
        buffer.put(bytes, 0, readBytes);

        return readBytes;
    }

    /**
     * Only received bytes are decoded, and Charset.decode replaces malformed input. A UTF-8 "é"
     * cut after its first byte therefore becomes U+FFFD. The return value is the byte count, not
     * the number of characters appended.
     */
    public int read(StringBuilder buffer, int length, Charset charset) throws SerialPortIOException {
        this.checkOpened();

        if (null == charset)
            charset = CHARSET_DEFAULT;

        byte[] bytes = new byte[length];
        int readBytes = this.read(bytes, 0, bytes.length);

        String text = charset.decode(ByteBuffer.wrap(bytes, 0, readBytes)).toString();

        buffer.append(text);

        return readBytes;
    }

    /**
     * Convenience form that returns the decoded text and drops the byte count.
     */
    public String read(int length, Charset charset) throws SerialPortIOException {
        this.checkOpened();

        if (null == charset)
            charset = CHARSET_DEFAULT;

        StringBuilder buffer = new StringBuilder();
        this.read(buffer, length, charset);

        return buffer.toString();
    }

    /**
     * The terminator defaults to LF. The text from native code is appended to the caller's buffer.
     */
    public int readline(StringBuilder buffer, int maxLength, String terminator) throws SerialPortIOException {
        this.checkOpened();

        if (null == terminator)
            terminator = SerialPortConstants.EOL_LF;

        String text = this.IReadline(mNativeContext, maxLength, terminator);;
        buffer.append(text);

        // The count re-encodes the text with the platform default charset, so it can differ from
        // the bytes received: "é" counts as 2 under UTF-8.
        int readBytes = text.getBytes().length;

        return readBytes;
    }

    /**
     * Same LF default as the StringBuilder overload, returning the native string directly.
     */
    public String readline(int maxLength, String terminator) throws SerialPortIOException {
        this.checkOpened();

        if (null == terminator)
            terminator = SerialPortConstants.EOL_LF;

        return this.IReadline(mNativeContext, maxLength, terminator);
    }

    /**
     * Returns whatever array the native call produces, with LF as the default terminator.
     */
    public String[] readlines(int maxLength, String terminator) throws SerialPortIOException {
        this.checkOpened();

        if (null == terminator)
            terminator = SerialPortConstants.EOL_LF;

        return this.IReadlines(mNativeContext, maxLength, terminator);
    }

    /**
     * The count goes to native code unchecked against buffer.length.
     */
    public int write(byte[] buffer, int count) throws SerialPortIOException {
        this.checkOpened();

        return this.IWrite(mNativeContext, buffer, count);
    }

    public int write(String text) throws SerialPortIOException {
        this.checkOpened();

        // Encodes with the platform default charset; "é" becomes 2 bytes under UTF-8. Callers
        // needing another encoding should use write(byte[], int).
        byte[] buffer = text.getBytes();
        int writeBytes = buffer.length;

        return this.IWrite(mNativeContext, buffer, writeBytes);
    }

    /**
     * Needs only a valid handle, so the port can be renamed while closed.
     */
    public void setPort(String port) {
        this.checkValid();

        this.ISetPort(mNativeContext, port);

        return;
    }

    public String getPort() {
        this.checkValid();

        return this.IGetPort(mNativeContext);
    }

    public void setTimeout(SerialPortTimeout timeout) {
        this.checkValid();

        // A null timeout is replaced by the default SerialPortTimeout.
        if (null == timeout)
            timeout = new SerialPortTimeout();

        mTimeout = timeout;
        // Same five-field order as the array built in the constructor.
        this.ISetTimeout(mNativeContext, new int[] { mTimeout.inter_byte_timeout,
                                                    mTimeout.read_timeout_constant,
                                                    mTimeout.read_timeout_multiplier,
                                                    mTimeout.write_timeout_constant,
                                                    mTimeout.write_timeout_multiplier });
        return;
    }

    /**
     * Arguments map in order onto the SerialPortTimeout fields sent to native code.
     */
    public void setTimeout(int readInterval, int readTimeConstant, int readTimeMultiplier,
                           int writeTimeConstant, int writeTimeMultiplier) {
        SerialPortTimeout timeout = new SerialPortTimeout(readInterval, readTimeConstant, readTimeMultiplier,
                                                          writeTimeConstant, writeTimeMultiplier);
        this.setTimeout(timeout);

        return;
    }

    /**
     * Returns the stored reference. Mutating the object the caller passed to setTimeout changes
     * what this returns, but not the native timeouts until setTimeout is called again.
     */
    public SerialPortTimeout getTimeout() {
        return mTimeout;
    }

    public void setBaudrate(int baudrate) throws SerialPortIOException {
        this.checkValid();

        this.ISetBaudrate(mNativeContext, baudrate);

        return;
    }

    public int getBaudrate() {
        this.checkValid();

        return this.IGetBaudrate(mNativeContext);
    }

    /**
     * Null falls back to EightBits; native code receives the bit length.
     */
    public void setBytesize(SerialPortByteSize bytesize) throws SerialPortIOException {
        this.checkValid();

        if (null == bytesize)
            bytesize = SerialPortByteSize.EightBits;

        this.ISetBytesize(mNativeContext, bytesize.bitLength);

        return;
    }

    /**
     * Maps the native bit length back through fromValue.
     */
    public SerialPortByteSize getBytesize() {
        this.checkValid();

        return SerialPortByteSize.fromValue(this.IGetBytesize(mNativeContext));
    }

    /**
     * Null falls back to None; native code receives the enum ordinal.
     */
    public void setParity(SerialPortParity parity) throws SerialPortIOException {
        this.checkValid();

        if (null == parity)
            parity = SerialPortParity.None;

        this.ISetParity(mNativeContext, parity.ordinal());

        return;
    }

    public SerialPortParity getParity() {
        this.checkValid();

        // Indexes values() with the native number, so a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        return SerialPortParity.values()[this.IGetParity(mNativeContext)];
    }

    /**
     * Null falls back to One; native code receives the enum's value field, not its ordinal.
     */
    public void setStopbits(SerialPortStopBits stopbits) throws SerialPortIOException {
        this.checkValid();

        if (null == stopbits)
            stopbits = SerialPortStopBits.One;

        this.ISetStopbits(mNativeContext, stopbits.value);

        return;
    }

    public SerialPortStopBits getStopbits() {
        this.checkValid();

        return SerialPortStopBits.fromValue(this.IGetStopbits(mNativeContext));
    }

    /**
     * Null falls back to None; like parity, the ordinal is sent.
     */
    public void setFlowcontrol(SerialPortFlowControl flowcontrol) throws SerialPortIOException {
        this.checkValid();

        if (null == flowcontrol)
            flowcontrol = SerialPortFlowControl.None;

        this.ISetFlowcontrol(mNativeContext, flowcontrol.ordinal());

        return;
    }

    public SerialPortFlowControl getFlowcontrol() {
        this.checkValid();

        // Same ordinal lookup as getParity, with the same range rule.
        return SerialPortFlowControl.values()[this.IGetFlowcontrol(mNativeContext)];
    }

    /**
     * The three flush calls and the break and modem-line calls below all require an opened port.
     */
    public void flush() {
        this.checkOpened();

        this.IFlush(mNativeContext);

        return;
    }

    public void flushInput() {
        this.checkOpened();

        this.IFlushInput(mNativeContext);

        return;
    }

    public void flushOutput() {
        this.checkOpened();

        this.IFlushOutput(mNativeContext);

        return;
    }

    public void sendBreak(int duration) {
        this.checkOpened();

        this.ISendBreak(mNativeContext, duration);

        return;
    }

    public void setBreak(boolean flag) {
        this.checkOpened();

        this.ISetBreak(mNativeContext, flag);

        return;
    }

    /**
     * Shorthand for setBreak(true); setRTS() and setDTR() follow the same pattern.
     */
    public void setBreak() {
        this.checkOpened();

        this.setBreak(true);

        return;
    }

    public void setRTS(boolean flag) {
        this.checkOpened();

        this.ISetRTS(mNativeContext, flag);

        return;
    }

    public void setRTS() {
        this.checkOpened();

        this.setRTS(true);

        return;
    }

    public void setDTR(boolean flag) {
        this.checkOpened();

        this.ISetDTR(mNativeContext, flag);

        return;
    }

    public void setDTR() {
        this.checkOpened();

        this.setDTR(true);

        return;
    }

    /**
     * Returns the native result directly.
     */
    public boolean waitForChange() {
        this.checkOpened();

        return this.IWaitForChange(mNativeContext);
    }

    /**
     * Each line-state getter asks native code on every call.
     */
    public boolean getCTS() {
        this.checkOpened();

        return this.IGetCTS(mNativeContext);
    }

    public boolean getDSR() {
        this.checkOpened();

        return this.IGetDSR(mNativeContext);
    }

    public boolean getRI() {
        this.checkOpened();

        return this.IGetRI(mNativeContext);
    }

    public boolean getCD() {
        this.checkOpened();

        return this.IGetCD(mNativeContext);
    }

    /**
     * Native bridge. Instance methods take the handle from ICreate, and parity and flow control
     * travel as enum ordinals, byte size as bit length and stop bits as the value field.
     */
    private static native String[] IGetPorts();
    private static native int IGetNumOfPorts();

    private native long ICreate(String name, int baudrate, int[] timeout,
                                int bytesize, int parity, int stopbits, int flowcontrol) throws IllegalArgumentException, SerialPortException, SerialPortIOException;
    private native void IDestory(long nativeContext);

    private native void IOpen(long nativeContext) throws IllegalArgumentException, SerialPortException, SerialPortIOException;
    private native boolean IIsOpen(long nativeContext);
    private native void IClose(long nativeContext) throws SerialPortIOException;

    private native int IAvailable(long nativeContext) throws SerialPortIOException;

    private native boolean IWaitReadable(long nativeContext) throws SerialPortIOException;
    private native void IWaitByteTimes(long nativeContext, int count);

    private native int IRead(long nativeContext, byte[] buffer, int offset, int length) throws IllegalArgumentException, SerialPortException, SerialPortIOException;
    private native int IWrite(long nativeContext, byte[] buffer, int count) throws IllegalArgumentException, SerialPortException, SerialPortIOException;

    private native String IReadline(long nativeContext, int maxLength, String terminator) throws IllegalArgumentException, SerialPortException, SerialPortIOException;
    private native String[] IReadlines(long nativeContext, int maxLength, String terminator) throws IllegalArgumentException, SerialPortException, SerialPortIOException;

    private native void ISetPort(long nativeContext, String port);
    private native String IGetPort(long nativeContext);

    private native void ISetTimeout(long nativeContext, int[] timeout);
    private native int[] IGetTimeout(long nativeContext);

    private native void ISetBaudrate(long nativeContext, int baudrate) throws IllegalArgumentException, SerialPortException, SerialPortIOException;
    private native int IGetBaudrate(long nativeContext);

    private native void ISetBytesize(long nativeContext, int bytesize) throws IllegalArgumentException, SerialPortException, SerialPortIOException;
    private native int IGetBytesize(long nativeContext);

    private native void ISetParity(long nativeContext, int parity) throws IllegalArgumentException, SerialPortException, SerialPortIOException;
    private native int IGetParity(long nativeContext);

    private native void ISetStopbits(long nativeContext, int stopbits) throws IllegalArgumentException, SerialPortException, SerialPortIOException;
    private native int IGetStopbits(long nativeContext);

    private native void ISetFlowcontrol(long nativeContext, int flowcontrol) throws IllegalArgumentException, SerialPortException, SerialPortIOException;
    private native int IGetFlowcontrol(long nativeContext);

    private native void IFlush(long nativeContext);
    private native void IFlushInput(long nativeContext);
    private native void IFlushOutput(long nativeContext);

    private native void ISendBreak(long nativeContext, int duration) throws SerialPortException;
    private native void ISetBreak(long nativeContext, boolean flag) throws SerialPortException;

    private native void ISetRTS(long nativeContext, boolean flag) throws SerialPortException;
    private native void ISetDTR(long nativeContext, boolean flag) throws SerialPortException;

    private native boolean IWaitForChange(long nativeContext) throws SerialPortException;

    private native boolean IGetCTS(long nativeContext) throws SerialPortException;
    private native boolean IGetDSR(long nativeContext) throws SerialPortException;
    private native boolean IGetRI(long nativeContext) throws SerialPortException;
    private native boolean IGetCD(long nativeContext) throws SerialPortException;



    /**
     * Defaults are 9600 baud, eight data bits, no parity, one stop bit, no flow control and
     * simpleTimeout(1000).
     */
    public static class Builder {
        private String mPort;
        private int mBaudrate = 9600;
        private SerialPortTimeout mTimeout = SerialPortTimeout.simpleTimeout(1000);
        private SerialPortByteSize mBytesize = SerialPortByteSize.EightBits;
        private SerialPortParity mParity = SerialPortParity.None;
        private SerialPortStopBits mStopbits = SerialPortStopBits.One;
        private SerialPortFlowControl mFlowcontrol = SerialPortFlowControl.None;

        public Builder(String port) {
            mPort = port;
        }

        public Builder(String port, int baudrate) {
            mPort = port;
            mBaudrate = baudrate;
        }

        /**
         * Copies every setting from the config as is; a null there reaches the constructor, which
         * dereferences each one.
         */
        public Builder(String port, SerialPortConfig config) {
            mPort = port;
            mBaudrate = config.mBaudRate;
            mTimeout = config.mTimeout;
            mBytesize = config.mDataBits;
            mParity = config.mParity;
            mStopbits = config.mStopBits;
            mFlowcontrol = config.mFlowControl;
        }

        /**
         * Takes name, line settings and timeout from the device's getters.
         */
        public Builder(SerialPortDevice device) {
            mPort = device.getDeviceName();
            mBaudrate = device.getBaudrate();

            mBytesize = device.getDataBits();
            mParity = device.getParityBits();
            mStopbits = device.getStopBits();
            mFlowcontrol = device.getFlowControl();
            mTimeout = device.getTimeout();
        }

        public Builder setPort(String port) {
            mPort = port;
            return this;
        }

        public Builder setBaudrate(int baudrate) {
            mBaudrate = baudrate;
            return this;
        }

        public Builder setTimeout(SerialPortTimeout timeout) {
            mTimeout = timeout;
            return this;
        }

        public Builder setBytesize(SerialPortByteSize bytesize) {
            mBytesize = bytesize;
            return this;
        }

        public Builder setParity(SerialPortParity parity) {
            mParity = parity;
            return this;
        }

        public Builder setStopbits(SerialPortStopBits stopbits) {
            mStopbits = stopbits;
            return this;
        }

        public Builder setFlowcontrol(SerialPortFlowControl flowcontrol) {
            mFlowcontrol = flowcontrol;
            return this;
        }

        /**
         * Each call creates a new native handle. No builder setter checks for null, so a null
         * timeout or enum fails with NullPointerException inside the constructor, unlike the
         * SerialPort setters, which substitute defaults.
         */
        public SerialPort create() throws SerialPortIOException {
            return new SerialPort(mPort, mBaudrate, mTimeout, mBytesize, mParity, mStopbits, mFlowcontrol);
        }
    }

}
