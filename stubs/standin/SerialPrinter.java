/*
 * Stand-in for a receipt printer on a serial line (a device, not outside code): it makes a
 * pseudo-terminal, whose slave side stands for the serial port (path()), and plays the printer
 * (an EscPosPrinter) on the master side: what the port writes reaches the printer, its replies
 * come back on the port. Without a printer the line is silent: it takes bytes and answers nothing.
 */
package standin;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SerialPrinter extends Thread {
    static {
        System.loadLibrary("standinpty");
    }

    private static native String openPty(FileDescriptor master) throws IOException;

    private final EscPosPrinter mPrinter;
    private final FileDescriptor mMaster = new FileDescriptor();
    private final String mPath;

    public SerialPrinter(EscPosPrinter printer) throws IOException {
        mPrinter = printer;
        mPath = openPty(mMaster);
        setDaemon(true);
        setName("SerialPrinter " + mPath);
        start();
    }

    public String path() {
        return mPath;
    }

    @Override
    public void run() {
        FileInputStream in = new FileInputStream(mMaster);
        FileOutputStream out = new FileOutputStream(mMaster);
        byte[] buf = new byte[4096];
        while (true) {
            try {
                int n = in.read(buf);
                byte[] reply = (mPrinter == null || n <= 0) ? null : mPrinter.receive(buf, 0, n);
                if (reply != null && reply.length > 0) {
                    out.write(reply);
                }
            } catch (IOException e) {
                // While no one has the port open the master reads an error: wait for the next open.
                try {
                    Thread.sleep(20);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }
}
