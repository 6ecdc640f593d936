/*
 * Stand-in for an ESC/POS receipt printer of the Pelribex SDK (a device, not outside code): it keeps
 * every byte the host sends and answers the queries the SDK makes, from what it is sent and its own
 * state: real-time status (DLE EOT n, one byte: 0x12 plus 0x20 off-line / 0x60 roll end when out of
 * paper) and printer ID (GS I 66 manufacturer, GS I 67 model, framed 0x5F text 0x00). Raster images
 * (GS v 0) are skipped whole, so their data is never read as a command. The transports (USB,
 * Bluetooth, serial) pass it what the host writes and send back what it returns.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class EscPosPrinter {
    private final String mModel;
    private final ByteArrayOutputStream mReceived = new ByteArrayOutputStream();
    private int mParsed;
    private volatile boolean mPaperOut;

    public EscPosPrinter(String model) {
        mModel = model;
    }

    public void setPaperOut(boolean paperOut) {
        mPaperOut = paperOut;
    }

    /** Everything received so far. */
    public synchronized byte[] received() {
        return mReceived.toByteArray();
    }

    /** Takes bytes from the host; returns the replies they call for (empty when none). */
    public synchronized byte[] receive(byte[] data, int offset, int length) {
        mReceived.write(data, offset, length);
        byte[] b = mReceived.toByteArray();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        int i = mParsed;
        while (i < b.length) {
            if (b[i] == 0x10 || b[i] == 0x1D) {
                if (i + 2 >= b.length) {
                    break; // the command is not complete yet
                }
                int n = b[i + 2] & 0xFF;
                if (b[i] == 0x10 && b[i + 1] == 0x04) {
                    // Only the paper-end bits are ever set here; an ESC/POS printer also reports
                    // cover, error and drawer bits in this byte.
                    reply.write(0x12 | (mPaperOut ? (n == 2 ? 0x20 : n == 4 ? 0x60 : 0) : 0));
                    i += 3;
                    continue;
                }
                if (b[i] == 0x1D && b[i + 1] == 0x49 && (n == 66 || n == 67)) {
                    reply.write(0x5F);
                    reply.writeBytes((n == 66 ? "PELRIBEX" : mModel).getBytes(StandardCharsets.US_ASCII));
                    reply.write(0x00);
                    i += 3;
                    continue;
                }
                if (b[i] == 0x1D && b[i + 1] == 0x76) { // GS v 0 m xL xH yL yH, then xL..xH * yL..yH bytes
                    if (i + 7 >= b.length) {
                        break;
                    }
                    int size = ((b[i + 4] & 0xFF) + (b[i + 5] & 0xFF) * 256) * ((b[i + 6] & 0xFF) + (b[i + 7] & 0xFF) * 256);
                    if (i + 8 + size > b.length) {
                        break;
                    }
                    i += 8 + size;
                    continue;
                }
            }
            i++;
        }
        mParsed = i;
        return reply.toByteArray();
    }
}
