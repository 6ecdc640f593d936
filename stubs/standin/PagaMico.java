/*
 * Stand-in for a PagaMico cash machine on TCP (localhost; port 9100 on the machine): commands in
 * plain ASCII, each reply one JSON object with amounts in euros. "IN" + 6-digit cents starts a cash
 * payment (acknowledged, or refused with E300 over the machine's limit), "AN" cancels it and gives
 * back the cash inserted, "CL" ends it. Cash goes in through insert(): each coin or note is
 * reported ("p"); once enough is in, the machine gives the change (notes for whole 5 euros, coins
 * for the rest) and reports the payment ("IN"), or reports E301 when it has not enough change.
 * It keeps the commands, the cash it kept and the cash it gave back.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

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

public class PagaMico implements Closeable {
    private static final long LIMIT = 50000;
    private final ServerSocket server;
    private final List<String> received = new ArrayList<String>();
    private OutputStream out;
    private long due, inserted, change = 10000, kept, returned;

    public PagaMico() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::serve, "PagaMico-" + server.getLocalPort());
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public synchronized List<String> received() {
        return new ArrayList<String>(received);
    }

    /** The cash kept for payments, in cents. */
    public synchronized long kept() {
        return kept;
    }

    /** The cash given back (change and cancelled payments), in cents. */
    public synchronized long returned() {
        return returned;
    }

    /** The change the machine holds, in cents. */
    public synchronized void setChange(long cents) {
        change = cents;
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                InputStream in = s.getInputStream();
                synchronized (this) {
                    out = s.getOutputStream();
                }
                String command;
                while ((command = read(in, 2)) != null) {
                    String amount = command.equals("IN") || command.equals("PO") ? read(in, 6) : "";
                    command(command, amount);
                }
            } catch (IOException | JSONException e) {
                // the kiosk closed the connection
            }
        }
    }

    private synchronized void command(String command, String amount) throws IOException, JSONException {
        received.add(command + amount);
        if (command.equals("IN")) {
            long cents = Long.parseLong(amount);
            if (cents > LIMIT) {
                send("ER", "E300");
            } else {
                due = cents;
                inserted = 0;
                send("OK", "");
            }
        } else if (command.equals("AN")) {
            returned += inserted;
            inserted = 0;
            due = 0;
            send("AN", "");
        }
    }

    /** The customer puts a coin or a note in. */
    public synchronized void insert(double euros) throws IOException, JSONException {
        inserted += Math.round(euros * 100);
        if (due == 0 || inserted < due) {
            send("p", "");
        } else if (inserted - due > change) {
            send("ER", "E301");
        } else {
            long rest = inserted - due;
            change -= rest;
            returned += rest;
            kept += due;
            due = 0;
            send("IN", "", rest / 500 * 500, rest % 500);
        }
    }

    private void send(String response, String error) throws IOException, JSONException {
        send(response, error, 0, 0);
    }

    private void send(String response, String error, long notes, long coins) throws IOException, JSONException {
        JSONObject o = new JSONObject().put("response", response).put("collectedAmount", inserted / 100.0)
                .put("changeCoins", coins / 100.0).put("changeBanknotes", notes / 100.0);
        if (error.length() > 0)
            o.put("errorCode", error);
        out.write(o.toString().getBytes(StandardCharsets.UTF_8));
        out.flush();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String read(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            int c = in.read();
            if (c < 0)
                return null;
            b[i] = (byte) c;
        }
        return new String(b, StandardCharsets.US_ASCII);
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
