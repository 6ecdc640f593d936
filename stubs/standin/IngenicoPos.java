/*
 * Stand-in for an Ingenico card terminal on TCP (localhost), in either of the two ECR protocols the
 * kiosk speaks: "95" (class ingenico: payment 0P10, cancel 0X, activation 0a, daily close 0C) or
 * "17" (class ingenico17: payment 0P, cancel 0S). Frames are STX + text + ETX + LRC (the XOR of STX
 * to ETX, then XOR 0x7F); a frame with a wrong LRC or another terminal's code is not taken. A payment
 * is answered after the card delay: approved while its amount is within the card's funds, refused
 * otherwise, cancelled when a cancel comes first. A "95" terminal that is not activated answers a
 * payment with error 90 until it is activated. It keeps the frames it takes, the day's total and
 * the daily closes.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class IngenicoPos implements Closeable {
    private static final int STX = 2, ETX = 3;
    private final ServerSocket server;
    private final String protocol, code;
    private final List<String> received = new ArrayList<String>();
    private final List<Long> closes = new ArrayList<Long>();
    private long funds = 100000, dayTotal;
    private int cardDelay = 300, stan, emvLength = 339;
    private boolean activated = true, inPieces;

    /** A terminal of that protocol ("95" or "17") and terminal code (8 characters), on a free port. */
    public IngenicoPos(String protocol, String code) throws IOException {
        this.protocol = protocol;
        this.code = code;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::serve, "IngenicoPos-" + server.getLocalPort());
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The frames taken so far (their text, between STX and ETX). */
    public synchronized List<String> received() {
        return new ArrayList<String>(received);
    }

    /** The total of the approved payments since the last daily close, in cents. */
    public synchronized long dayTotal() {
        return dayTotal;
    }

    /** The day's totals (cents) of the daily closes made so far. */
    public synchronized List<Long> closes() {
        return new ArrayList<Long>(closes);
    }

    /** What the card can still pay, in cents. */
    public synchronized void setFunds(long cents) {
        funds = cents;
    }

    /** How long the customer takes with the card before the terminal answers, in ms. */
    public void setCardDelay(int ms) {
        cardDelay = ms;
    }

    public synchronized void setActivated(boolean activated) {
        this.activated = activated;
    }

    /** Each frame in two writes with a pause between them, as a long reply can reach the kiosk. */
    public void setInPieces(boolean inPieces) {
        this.inPieces = inPieces;
    }

    /** How many characters of EMV data follow an approved "95" reply's fixed fields (339 unless set). */
    public void setEmvLength(int emvLength) {
        this.emvLength = emvLength;
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                session(s);
            } catch (IOException e) {
                // the kiosk closed the connection, or the terminal was switched off
            }
        }
    }

    /** One connection: commands until the kiosk or the terminal closes it. */
    private void session(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        OutputStream out = s.getOutputStream();
        String text;
        while ((text = frame(in)) != null) {
            String command = text.substring(8, 10);
            if (command.equals("0a")) {
                setActivated(true);
                return;
            } else if (command.equals("0C")) {
                synchronized (this) {
                    closes.add(dayTotal);
                    dayTotal = 0;
                }
            } else if (command.equals("0P")) {
                long cents = Long.parseLong(protocol.equals("17") ? text.substring(23, 31) : text.substring(14, 22));
                if (!pay(s, in, out, cents))
                    return;
            }
        }
    }

    /** A payment: the result after the card delay, unless a cancel comes first. False when the terminal ends the session. */
    private boolean pay(Socket s, InputStream in, OutputStream out, long cents) throws IOException {
        boolean seventeen = protocol.equals("17");
        synchronized (this) {
            if (!seventeen && !activated) {
                send(out, code + "0F90" + pad("POS DA ATTIVARE", 16) + pad("", 16) + "00000");
                return true;
            }
        }
        if (!seventeen)
            send(out, "M01INIZIO");
        s.setSoTimeout(cardDelay);
        String cancel = null;
        try {
            cancel = frame(in);
        } catch (SocketTimeoutException e) {
            // the customer has used the card
        }
        s.setSoTimeout(0);
        if (cancel != null) {
            if (seventeen)
                send(out, code + "0E01" + pad("OPERAZIONE ANNULLATA", 59));
            else
                send(out, code + "0F01" + pad("OPERAZIONE", 16) + pad("ANNULLATA", 16) + "00000");
            return false;
        }
        boolean approved;
        synchronized (this) {
            approved = cents <= funds;
            if (approved) {
                funds -= cents;
                dayTotal += cents;
                stan++;
            }
        }
        // protocol 17 gives the day as a count of days since 1 January (000), then the time
        Calendar now = Calendar.getInstance();
        String date = seventeen ? String.format("%03d", now.get(Calendar.DAY_OF_YEAR) - 1) + new SimpleDateFormat("HHmm").format(now.getTime())
                : new SimpleDateFormat("ddMMyyHHmmss").format(now.getTime());
        String stanText = String.format("%06d", stan);
        if (seventeen)
            send(out, code + "0E" + (approved ? "00" + pad("************1234", 19) + "PAG" + "000000" + date + "1"
                    + pad("ACQ0001", 11) + stanText + stanText : "01" + pad("OPERAZIONE RIFIUTATA", 59)));
        else if (approved)
            send(out, code + "0E00" + pad("ACQ0001", 11) + "001" + stanText + "1" + stanText + String.format("%08d", cents) + date + "1"
                    + pad("STANDIN ACQUIRER", 16) + pad("************1234", 19) + "0" + "0000" + pad("", 12) + " "
                    + pad("STANDIN", 24) + pad("ACQUISTO", 24) + pad("", 24) + pad("GRAZIE", 24) + pad("", 24)
                    + pad("APPROVATA", 16) + "A00001" + pad("MERCHANT0001", 15) + "00001" + "000" + "00" + "P" + "01" + pad("", emvLength));
        else
            send(out, code + "0E05");
        return false;
    }

    /** The text of the next frame; null when the connection ends. Frames with a wrong LRC or another code are skipped. */
    private String frame(InputStream in) throws IOException {
        while (true) {
            int b;
            while ((b = in.read()) != STX)
                if (b < 0)
                    return null;
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            int lrc = STX;
            while ((b = in.read()) != ETX) {
                if (b < 0)
                    return null;
                text.write(b);
                lrc ^= b;
            }
            int check = in.read();
            String t = new String(text.toByteArray(), StandardCharsets.ISO_8859_1);
            synchronized (this) {
                if (check == ((lrc ^ ETX ^ 0x7F) & 0xFF) && t.startsWith(code)) {
                    received.add(t);
                    return t;
                }
            }
        }
    }

    /** One frame in one write (two when in pieces), then a pause, so that the kiosk reads each message on its own. */
    private void send(OutputStream out, String text) throws IOException {
        byte[] t = text.getBytes(StandardCharsets.ISO_8859_1);
        byte[] f = new byte[t.length + 3];
        f[0] = STX;
        System.arraycopy(t, 0, f, 1, t.length);
        f[t.length + 1] = ETX;
        int lrc = 0;
        for (int i = 0; i < t.length + 2; i++)
            lrc ^= f[i];
        f[t.length + 2] = (byte) (lrc ^ 0x7F);
        int first = inPieces ? f.length / 2 : f.length;
        out.write(f, 0, first);
        out.flush();
        if (inPieces) {
            pause();
            out.write(f, first, f.length - first);
            out.flush();
        }
        pause();
    }

    private static void pause() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String pad(String s, int n) {
        StringBuilder b = new StringBuilder(s);
        while (b.length() < n)
            b.append(' ');
        return b.substring(0, n);
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
