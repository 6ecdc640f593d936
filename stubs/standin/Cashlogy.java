/*
 * Stand-in for a Cashlogy cash machine on TCP (localhost; port 8092 on the machine): '#'-separated
 * ASCII commands and replies, status first. "#I#" opens the link ("#0#"); "#C#1#1#<cents>#...#"
 * charges an amount, answered once the customer has paid through insert() ("#0#<charged>#<change>#"),
 * or pressed cancel on the machine ("#WR:CANCEL#0#0#"), or when the machine lacks the change, in
 * which case it gives the cash back ("#WR:LEVEL#0#0#"); "#G#...#" is the back office ("#0#").
 * A machine put out of service answers a charge with that status. It keeps the commands, the
 * cash it kept and the cash it gave back.
 */
package standin;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Cashlogy implements Closeable {
    private final ServerSocket server;
    private final List<String> received = new ArrayList<String>();
    private OutputStream out;
    private long due, inserted, change = 10000, kept, returned;
    private String outOfService;

    public Cashlogy() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::serve, "Cashlogy-" + server.getLocalPort());
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public synchronized List<String> received() {
        return new ArrayList<String>(received);
    }

    public synchronized long kept() {
        return kept;
    }

    public synchronized long returned() {
        return returned;
    }

    public synchronized void setChange(long cents) {
        change = cents;
    }

    /** From now on the machine answers a charge with this status (a fault it reports). */
    public synchronized void setOutOfService(String status) {
        outOfService = status;
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                InputStream in = s.getInputStream();
                synchronized (this) {
                    out = s.getOutputStream();
                }
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) > 0)
                    command(new String(buffer, 0, n, StandardCharsets.US_ASCII));
            } catch (IOException e) {
                // the kiosk closed the connection
            }
        }
    }

    private synchronized void command(String text) throws IOException {
        received.add(text);
        String[] f = text.split("#");
        if (f.length > 1 && f[1].equals("C") && outOfService != null) {
            send("#" + outOfService + "#0#0#");
        } else if (f.length > 4 && f[1].equals("C")) {
            due = Long.parseLong(f[4]);
            inserted = 0;
        } else if (f.length > 1 && (f[1].equals("I") || f[1].equals("G"))) {
            send("#0#");
        } else {
            send("#ER:ILLEGAL#");
        }
    }

    /** The customer puts a coin or a note in. */
    public synchronized void insert(double euros) throws IOException {
        inserted += Math.round(euros * 100);
        if (due == 0 || inserted < due)
            return;
        long rest = inserted - due;
        if (rest > change) {
            returned += inserted;
            send("#WR:LEVEL#0#0#");
        } else {
            change -= rest;
            returned += rest;
            kept += due;
            send("#0#" + due + "#" + rest + "#");
        }
        due = 0;
    }

    /** The customer presses cancel on the machine: the cash inserted comes back. */
    public synchronized void cancel() throws IOException {
        returned += inserted;
        due = 0;
        send("#WR:CANCEL#0#0#");
    }

    private void send(String reply) throws IOException {
        out.write(reply.getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
