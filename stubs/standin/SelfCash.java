/*
 * Stand-in for a SelfCash automatic cash machine's HTTPS API (POST /selfcashapi/, one JSON object
 * each way, amounts in cents), on localhost, with a certificate for 127.0.0.1 made at start by the
 * JDK's keytool (certificate() is its file, for the kiosk's setting that trusts it). Requests by
 * "tipo": 1 opens a payment (its id back), 2 its state (payment_status 2 while cash goes in, 1 once
 * finished; details status, amount, inserted), 3 cancels it (the cash inserted comes back:
 * "returned", or "deleted" when none), 10 pays an amount out, 65 refunds a completed payment; an
 * unknown id is answered {"mess":104}. Cash goes in through insert(): once enough is in, the
 * machine gives the change ("completed") or, without enough change, holds the payment
 * ("notCompleted"); cancel() is the customer cancelling on the machine. It keeps the requests,
 * the cash it kept and the cash it gave back.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SelfCash implements Closeable {
    private static final char[] PASSWORD = "standin".toCharArray();
    private static File dir;
    private final HttpsServer server;
    private final List<JSONObject> received = new ArrayList<JSONObject>();
    private final Map<String, long[]> payments = new LinkedHashMap<String, long[]>();
    private final Map<String, String> states = new LinkedHashMap<String, String>();
    private String current;
    private long change = 10000, kept, returned;

    public SelfCash() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(keys(), "selfcash.p12"))) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/selfcashapi/", this::handle);
        server.start();
    }

    /** The key and certificate, made once per run with the JDK's keytool. */
    private static synchronized File keys() throws Exception {
        if (dir == null) {
            File d = Files.createTempDirectory("selfcash").toFile();
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            run(d, keytool, "-genkeypair", "-alias", "selfcash", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", "selfcash.p12",
                    "-storepass", "standin", "-keypass", "standin");
            run(d, keytool, "-exportcert", "-rfc", "-alias", "selfcash", "-keystore", "selfcash.p12", "-storepass", "standin",
                    "-file", "selfcash.pem");
            dir = d;
        }
        return dir;
    }

    private static void run(File d, String... command) throws Exception {
        Process p = new ProcessBuilder(command).directory(d).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0)
            throw new IOException("keytool: " + output);
    }

    /** The machine's certificate (PEM file). */
    public static String certificate() throws Exception {
        return new File(keys(), "selfcash.pem").getPath();
    }

    /** host:port, as the kiosk's setting wants it. */
    public String getAddress() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized List<JSONObject> received() {
        return new ArrayList<JSONObject>(received);
    }

    /** The state ("pending", "completed", "notCompleted", "returned", "deleted", "refunded") of a payment. */
    public synchronized String state(String id) {
        return states.get(id);
    }

    public synchronized long kept() {
        return kept;
    }

    /** The cash given back: change, cancelled payments, pay-outs and refunds, in cents. */
    public synchronized long returned() {
        return returned;
    }

    public synchronized void setChange(long cents) {
        change = cents;
    }

    /** The customer puts a coin or a note in, for the payment open on the machine. */
    public synchronized void insert(double euros) {
        long[] p = payments.get(current);
        p[1] += Math.round(euros * 100);
        long rest = p[1] - p[0];
        if (rest < 0)
            return;
        if (rest > change) {
            states.put(current, "notCompleted");
        } else {
            change -= rest;
            returned += rest;
            kept += p[0];
            states.put(current, "completed");
        }
    }

    /** The customer presses cancel on the machine: the cash inserted comes back. */
    public synchronized void cancel() {
        long[] p = payments.get(current);
        returned += p[1];
        states.put(current, p[1] == 0 ? "deleted" : "returned");
    }

    private void handle(HttpExchange x) throws IOException {
        String reply;
        try {
            reply = answer(new JSONObject(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).toString();
        } catch (JSONException e) {
            reply = "{\"mess\":100}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json");
        x.sendResponseHeaders(200, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(JSONObject r) throws JSONException {
        received.add(r);
        String tipo = r.getString("tipo"), id = r.optString("id");
        long[] p = payments.get(id);
        String state = states.get(id);
        if (tipo.equals("1")) {
            current = "P" + (payments.size() + 1);
            payments.put(current, new long[] {Long.parseLong(r.getString("importo")), 0});
            states.put(current, "pending");
            return new JSONObject().put("tipo", 1).put("id", current);
        } else if (tipo.equals("10")) {
            returned += Long.parseLong(r.getString("importo"));
            return new JSONObject().put("tipo", 10).put("importo", r.getString("importo"));
        } else if (p == null) {
            return new JSONObject().put("mess", 104);
        } else if (tipo.equals("2")) {
            boolean open = state.equals("pending") || state.equals("notCompleted");
            return new JSONObject().put("tipo", 2).put("id", id).put("payment_status", open ? 2 : 1).put("payment_details",
                    new JSONObject().put("status", state).put("amount", p[0]).put("inserted", p[1]));
        } else if (tipo.equals("3") && (state.equals("pending") || state.equals("notCompleted"))) {
            returned += p[1];
            states.put(id, p[1] == 0 ? "deleted" : "returned");
        } else if (tipo.equals("65") && state.equals("completed")) {
            returned += p[0];
            kept -= p[0];
            states.put(id, "refunded");
        }
        return new JSONObject().put("tipo", Integer.parseInt(tipo)).put("id", id).put("status", states.get(id));
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
