/*
 * Stand-in for the product's cloud server (a device/server stand-in, written from the app's calls):
 * plain HTTP on a loopback address. Its store holds tables by name, each a list of JSON rows, loaded
 * from a data file (cloud-data.json); it answers from that store and keeps what it is sent. Paths:
 * .../API/tables_json/get_table.aspx (form company=..&table=..: the table's rows of that company as a
 * JSON array, an empty reply for a table it does not hold), .../Licenses/... (the licence server:
 * every registration, removal and validation is refused with an HTTP error and a text), GET of an
 * image file named in a "Percorso" of the store (a small placeholder image made here, PNG or JPEG),
 * the cloud orders under .../Ordini/ (see ordini), and .../Parametri/GetRichiesteLog/company?idDisp=
 * (whether support has asked for a device's logs).
 * The sync API (see sync()) serves the store's rows per company and keeps which rows each device has
 * confirmed and every row it is sent; the module and subscription lists answer from the store
 * (Archivio_Moduli, Canoni), so what the store does not grant stays off.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class CloudServer implements HttpHandler {
    /** The port of the cloud addresses written in the app (DEMOCLOUD is on 8081). */
    public static final int PORT = 8081;

    /** The store: table name to its rows. */
    public final Map<String, JSONArray> tables = Collections.synchronizedMap(new LinkedHashMap<String, JSONArray>());
    /** Every request received, as "METHOD path body". */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /** The devices whose logs support has asked for, as "company/device" (each is answered once). */
    public final java.util.Set<String> logRequests = Collections.synchronizedSet(new java.util.HashSet<String>());
    private HttpServer server;

    /** Loads the store from the data file and listens on the first free loopback address at that port. */
    public CloudServer(File data, int port) throws Exception {
        JSONObject all = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        for (Iterator<String> it = all.keys(); it.hasNext();) {
            String name = it.next();
            tables.put(name, all.getJSONArray(name));
        }
        server = listen(port, this);
    }

    /** Starts a server for the handler on 127.0.0.1, or on the next loopback address when the port is taken there. */
    public static HttpServer listen(int port, HttpHandler handler) throws IOException {
        for (int i = 1;; i++) {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0." + i, port), 0);
                s.createContext("/", handler);
                s.start();
                return s;
            } catch (BindException e) {
                if (i == 254)
                    throw e;
            }
        }
    }

    public String host() {
        return server.getAddress().getHostString();
    }

    /** The base address, e.g. http://127.0.0.1:8081 */
    public String url() {
        return "http://" + host() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(method + " " + ex.getRequestURI() + " " + body);
            if (path.endsWith("/API/tables_json/get_table.aspx") && method.equals("POST")) {
                Map<String, String> form = form(body);
                JSONArray rows = tables.get(form.get("table"));
                reply(ex, 200, rows == null ? "" : rowsOf(rows, form.get("company")).toString(), "application/json");
            } else if (path.contains("/Ordini/")) {
                try {
                    ordini(ex, method, path, body);
                } catch (org.json.JSONException e) {
                    reply(ex, 400, "JSON non valido: " + e.getMessage(), "text/plain");
                }
            } else if (path.contains("/Parametri/GetRichiesteLog/")) {
                // "S" once for a device whose logs support has asked for, "N" otherwise
                String device = path.substring(path.lastIndexOf('/') + 1) + "/" + ex.getRequestURI().getQuery().replace("idDisp=", "");
                reply(ex, 200, logRequests.remove(device) ? "S" : "N", "text/plain");
            } else if (sync(ex, method, path, body)) {
                // the sync API and the module and subscription lists
            } else if (path.contains("/Licenses/")) {
                reply(ex, 403, method.equals("POST") ? "Licenza non valida"
                        : method.equals("DELETE") ? "Licenza non associata a questo dispositivo"
                        : "Dispositivo non abilitato", "text/plain");
            } else if (method.equals("GET") && named(path.substring(path.lastIndexOf('/') + 1))) {
                String name = path.toLowerCase();
                String format = name.endsWith(".jpg") || name.endsWith(".jpeg") ? "jpeg" : "png";
                ex.getResponseHeaders().set("Content-Type", "image/" + format);
                byte[] image = placeholder(path, format);
                ex.sendResponseHeaders(200, image.length);
                ex.getResponseBody().write(image);
            } else {
                reply(ex, 404, "Not found: " + path, "text/plain");
            }
        } finally {
            ex.close();
        }
    }

    /** Which (device, table, row) the devices have confirmed as taken: "device|table|id". */
    public final java.util.Set<String> confirmed = Collections.synchronizedSet(new java.util.HashSet<String>());

    /** The tables of the users, price list and customer resources: the main table first. */
    private static final Map<String, String[]> GROUPS = new LinkedHashMap<String, String[]>();
    static {
        GROUPS.put("Utenti", new String[] {"Archivio_Utenti", "Archivio_Utenti_Immagini", "Gestione_Abil_Utenti"});
        GROUPS.put("Listino", new String[] {"Listino", "Listino_Descrizioni", "Listino_Immagini", "Listino_Ingredienti",
                "ListiniPrezzi_Coda", "Listino_Stampanti", "Archivio_Prodotti", "Archivio_Prodotti_Barcode",
                "Archivio_Prodotti_Descrizioni"});
        GROUPS.put("Anagrafiche", new String[] {"Anagrafica_EntitaContabili", "AnEntCont_DatiContabili", "AnEntCont_Contatti",
                "AnEntCont_Indirizzi"});
    }

    /**
     * The sync API (paths after the base address that the app's WebPath names). GET Tabelle/{company}?Tabella=T,
     * Utenti/{company}, Listino/{company}, Anagrafiche/{company}: the rows of the main table (with ?IDDisp=d only
     * those device d has not confirmed) and the rows of its other tables that refer to them (IDTab, ID_Prodotto,
     * IDProdotto, IDEntita); GET Tabelle/DaAggiornare/{company}?IDDisp=d: which of them d has still to take. PUT of
     * Tabelle/, Utenti/, Listino/, Anagrafiche/: device d confirms a row. POST of Vendite/, Utenti/LogOperatore/,
     * Tabelle/TabellaAggiuntiva/, MovimentiMag/, MovMagazzino/, Anagrafiche/: the rows sent are kept, in the tables
     * that the body's keys name (a flat body in the table of the path's last part; TabellaAggiuntiva replaces the
     * rows with the same key fields in the table it names); a second sale with the same number and till is refused.
     * Licenses/GetModuli/{company}: the company's rows of Archivio_Moduli; Licenses/GetServizi/{code}: the row of
     * Canoni with that codice (no services for a code it does not hold); Parametri/PinTecnico: the company's
     * PinTecnico row.
     */
    private boolean sync(HttpExchange ex, String method, String path, String body) throws IOException {
        String company = ex.getRequestHeaders().getFirst("Company");
        Map<String, String> query = form(ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery());
        String device = query.containsKey("IDDisp") ? query.get("IDDisp") : null;
        java.util.regex.Matcher m;
        try {
            if (method.equals("GET") && (m = java.util.regex.Pattern.compile(".*/Tabelle/DaAggiornare/([^/]+)").matcher(path)).matches()) {
                JSONArray names = new JSONArray();
                synchronized (tables) {
                    for (String t : tables.keySet())
                        if (t.matches("Tab_[^_]+") && pending(t, m.group(1), device).length() > 0)
                            names.put(t);
                }
                reply(ex, 200, new JSONObject().put("Listino", pending("Listino", m.group(1), device).length() > 0)
                        .put("Utenti", pending("Archivio_Utenti", m.group(1), device).length() > 0).put("Fidelity", false)
                        .put("Prenotazioni", false).put("Tabelle", names).toString(), "application/json");
            } else if (method.equals("GET") && (m = java.util.regex.Pattern.compile(".*/(Tabelle|Utenti|Listino|Anagrafiche)/([^/]+)").matcher(path)).matches()) {
                String[] group = m.group(1).equals("Tabelle") ? related(query.get("Tabella")) : GROUPS.get(m.group(1));
                JSONObject out = new JSONObject();
                JSONArray main = pending(group[0], m.group(2), device);
                java.util.Set<String> ids = new java.util.HashSet<String>();
                for (int i = 0; i < main.length(); i++)
                    ids.add(idOf(main.getJSONObject(i)));
                out.put(group[0], main);
                for (int g = 1; g < group.length; g++) {
                    JSONArray rows = new JSONArray();
                    JSONArray all = rowsOf(kept(group[g]), m.group(2));
                    for (int i = 0; i < all.length(); i++) {
                        JSONObject r = all.getJSONObject(i);
                        String link = r.has("IDTab") ? "IDTab" : r.has("ID_Prodotto") ? "ID_Prodotto" : r.has("IDProdotto") ? "IDProdotto" : "IDEntita";
                        if (!r.has(link) || ids.contains(r.get(link).toString()))
                            rows.put(r);
                    }
                    out.put(group[g], rows);
                }
                reply(ex, 200, out.toString(), "application/json");
            } else if (method.equals("PUT") && (m = java.util.regex.Pattern.compile(".*/(Tabelle|Utenti|Listino|Anagrafiche)/").matcher(path)).matches()) {
                JSONObject c = new JSONObject(body);
                String t = m.group(1).equals("Tabelle") ? c.getString("NomeTabella") : GROUPS.get(m.group(1))[0];
                String id = c.has("IDTab") ? "IDTab" : c.has("IDProdotto") ? "IDProdotto" : c.has("IDUtente") ? "IDUtente" : "ID";
                confirmed.add(c.get("IDDisp") + "|" + t + "|" + c.get(id));
                reply(ex, 200, "OK", "text/plain");
            } else if (method.equals("POST") && path.matches(".*/(Vendite|Utenti/LogOperatore|Tabelle/TabellaAggiuntiva|MovimentiMag|MovMagazzino|Anagrafiche)/")) {
                JSONObject b = new JSONObject(body);
                String last = path.replaceAll("/+$", "");
                last = last.substring(last.lastIndexOf('/') + 1);
                if (b.has("Struttura_Tabella")) {
                    JSONArray rows = b.getJSONArray("Struttura_Tabella");
                    JSONObject keys = b.getJSONObject("Campi_Chiave");
                    JSONArray t = table(b.getString("Nome"));
                    synchronized (tables) {
                        for (int i = 0; i < rows.length(); i++) {
                            for (int j = t.length() - 1; j >= 0; j--) {
                                boolean same = true;
                                for (Iterator<String> k = keys.keys(); k.hasNext();) {
                                    String key = k.next();
                                    same &= String.valueOf(t.getJSONObject(j).opt(key)).equals(String.valueOf(rows.getJSONObject(i).opt(key)));
                                }
                                if (same)
                                    t.remove(j);
                            }
                            t.put(rows.getJSONObject(i));
                        }
                    }
                } else if (b.has("V_Testa") && sold(b.getJSONObject("V_Testa"))) {
                    reply(ex, 400, "-1 vendita già presente", "text/plain");
                    return true;
                } else {
                    boolean nested = false;
                    for (Iterator<String> k = b.keys(); k.hasNext();) {
                        String key = k.next();
                        Object v = b.get(key);
                        if (v instanceof JSONObject || v instanceof JSONArray) {
                            nested = true;
                            JSONArray rows = v instanceof JSONArray ? (JSONArray) v : new JSONArray().put(v);
                            for (int i = 0; i < rows.length(); i++)
                                table(key).put(rows.get(i));
                        }
                    }
                    if (!nested)
                        table(last).put(b);
                }
                reply(ex, 200, "OK", "text/plain");
            } else if (method.equals("GET") && (m = java.util.regex.Pattern.compile(".*/Licenses/GetModuli/([^/]*)").matcher(path)).matches()) {
                reply(ex, 200, rowsOf(kept("Archivio_Moduli"), m.group(1)).toString(), "application/json");
            } else if (method.equals("GET") && (m = java.util.regex.Pattern.compile(".*/Licenses/GetServizi/([^/]*)").matcher(path)).matches()) {
                JSONObject found = new JSONObject().put("Aggiornamenti", "N").put("Versione", "").put("Servizi", new JSONArray());
                JSONArray canoni = kept("Canoni");
                for (int i = 0; i < canoni.length(); i++)
                    if (canoni.getJSONObject(i).optString("codice").equals(m.group(1)) && !m.group(1).isEmpty())
                        found = canoni.getJSONObject(i);
                reply(ex, 200, found.toString(), "application/json");
            } else if (method.equals("GET") && path.endsWith("/Parametri/PinTecnico")) {
                JSONArray pin = rowsOf(kept("PinTecnico"), company);
                reply(ex, 200, (pin.length() == 0 ? new JSONObject().put("esito", "KO").put("descrizione", "")
                        : new JSONObject().put("esito", "OK").put("descrizione", pin.getJSONObject(0).getString("PIN"))).toString(),
                        "application/json");
            } else {
                return false;
            }
        } catch (org.json.JSONException e) {
            reply(ex, 400, "JSON non valido: " + e.getMessage(), "text/plain");
        }
        return true;
    }

    /** The rows of a table of the store (a new empty table when it has none). */
    public JSONArray table(String name) {
        synchronized (tables) {
            JSONArray t = tables.get(name);
            if (t == null)
                tables.put(name, t = new JSONArray());
            return t;
        }
    }

    /** The rows of a table of the store, none when it has no such table. */
    private JSONArray kept(String name) {
        JSONArray t = tables.get(name);
        return t == null ? new JSONArray() : t;
    }

    /** A table and the tables named after it (T_...). */
    private String[] related(String t) {
        List<String> names = new ArrayList<String>();
        names.add(t);
        synchronized (tables) {
            for (String n : tables.keySet())
                if (n.startsWith(t + "_"))
                    names.add(n);
        }
        return names.toArray(new String[0]);
    }

    private static String idOf(JSONObject r) {
        return String.valueOf(r.has("ID") ? r.opt("ID") : r.opt("ID_Prodotto"));
    }

    /** The company's rows of the table; with a device, only those it has not confirmed. */
    private JSONArray pending(String t, String company, String device) {
        JSONArray all = rowsOf(kept(t), company);
        if (device == null)
            return all;
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++)
            if (!confirmed.contains(device + "|" + t + "|" + idOf(all.optJSONObject(i))))
                out.put(all.opt(i));
        return out;
    }

    /** Whether a sale with this head's company, till and number is already kept. */
    private boolean sold(JSONObject head) {
        JSONArray kept = kept("V_Testa");
        for (int i = 0; i < kept.length(); i++) {
            JSONObject k = kept.optJSONObject(i);
            if (k != null && k.opt("IdAzienda").toString().equals(head.opt("IdAzienda").toString())
                    && k.opt("NCassa").toString().equals(head.opt("NCassa").toString())
                    && k.opt("NumDoc").toString().equals(head.opt("NumDoc").toString()))
                return true;
        }
        return false;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    /** The rows of the company: those with its IDAzienda, and those with none. */
    private static JSONArray rowsOf(JSONArray rows, String company) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.optJSONObject(i);
            if (r != null && (!r.has("IDAzienda") || r.opt("IDAzienda").toString().equals(company)))
                out.put(r);
        }
        return out;
    }

    /** Whether a row of the store has a Percorso (a Windows path) whose file is that name. */
    private boolean named(String file) {
        if (file.isEmpty())
            return false;
        synchronized (tables) {
            for (JSONArray rows : tables.values()) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject r = rows.optJSONObject(i);
                    String p = r == null ? "" : r.optString("Percorso");
                    if (p.substring(p.lastIndexOf('\\') + 1).equalsIgnoreCase(file))
                        return true;
                }
            }
        }
        return false;
    }

    /** A small image of one colour, taken from the path. */
    private static byte[] placeholder(String path, String format) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0xFFFFFF;
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++)
                img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, String text, String type) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0)
            ex.getResponseBody().write(b);
    }

    /** Listens again at the same address after stop(), with the store as it was (the server back after an outage). */
    public void restart() throws IOException {
        InetSocketAddress at = server.getAddress();
        server = HttpServer.create(at, 0);
        server.createContext("/", this);
        server.start();
    }

    /** The parts of an order as the device sends them, and the store's tables that keep them. */
    private static final String[][] ORDER_PARTS = {{"Dettagli_Ordine", "Ordine_Det"}, {"Personalizzazioni_Ordine", "Ordine_Personalizzazioni"},
            {"Variazioni_Ordine", "Ordine_Variazioni"}, {"RigheLibere_Ordine", "Ordine_RigheLibere"}, {"RigheMultiple_Ordine", "Ordine_RigheMultiple"}};

    /**
     * Cloud orders, kept in the store's tables Ordine_Testa, Ordine_Det ... and their customers in
     * Anagrafica_EntitaContabili. POST Ordini/Cloud places an order (see place) and answers
     * {"ID_Ordine_Cloud":n}; GET Ordini/Lista/company gives {"Ordini":[...]}, the company's orders with
     * no state yet; POST Ordini/Stato/... puts the fields sent on the order IDOrdine (a Stato also sets
     * Accettato: A 1, R 0, U 5, C 6), 404 for an order it does not hold; GET Ordini/company?ID_Ordine=n
     * gives the order: Ordine_Testa, Ordine_Det ..., Anagrafica_EntitaContabili (its customer).
     */
    private void ordini(HttpExchange ex, String method, String path, String body) throws IOException, org.json.JSONException {
        String company = ex.getRequestHeaders().getFirst("Company");
        synchronized (tables) {
            if (method.equals("POST") && path.endsWith("/Ordini/Cloud")) {
                reply(ex, 200, new JSONObject().put("ID_Ordine_Cloud", place(company, new JSONObject(body))).toString(), "application/json");
                return;
            }
            if (method.equals("GET") && path.contains("/Ordini/Lista/")) {
                JSONArray pending = new JSONArray();
                for (JSONObject head : rows("Ordine_Testa"))
                    if (!head.has("Stato") && head.opt("ID_Azienda").toString().equals(path.substring(path.lastIndexOf('/') + 1)))
                        pending.put(head);
                reply(ex, 200, new JSONObject().put("Ordini", pending).toString(), "application/json");
                return;
            }
            JSONObject in = method.equals("POST") ? new JSONObject(body) : null;
            String query = ex.getRequestURI().getQuery();
            long id = in != null ? in.optLong("IDOrdine") : Long.parseLong(query == null ? "0" : query.replace("ID_Ordine=", ""));
            JSONObject head = null;
            for (JSONObject r : rows("Ordine_Testa"))
                if (r.optLong("ID_Ordine") == id)
                    head = r;
            if (head == null) {
                reply(ex, 404, "Ordine non trovato", "text/plain");
            } else if (in != null) {
                for (String k : in.keySet())
                    if (!k.equals("IDOrdine"))
                        head.put(k, in.get(k));
                int state = "RAUC".indexOf(in.optString("Stato", "-"));
                if (state >= 0)
                    head.put("Accettato", new int[] {0, 1, 5, 6}[state]);
                reply(ex, 200, "", "text/plain");
            } else {
                JSONObject order = new JSONObject().put("Ordine_Testa", new JSONArray().put(head));
                for (String[] part : ORDER_PARTS) {
                    JSONArray rows = new JSONArray();
                    for (JSONObject r : rows(part[1]))
                        if (r.optLong("ID_Ordine") == id)
                            rows.put(r);
                    order.put(part[1], rows);
                }
                JSONArray customer = new JSONArray();
                for (JSONObject r : rows("Anagrafica_EntitaContabili"))
                    if (r.optLong("ID") == head.optLong("IDCliente") && r.optString("Device").equals(head.optString("DeviceCliente")))
                        customer.put(r);
                reply(ex, 200, order.put("Anagrafica_EntitaContabili", customer).toString(), "application/json");
            }
        }
    }

    /**
     * Places an order of the company, in the form the device sends (Testata_Ordine, Dettagli_Ordine ...,
     * Anagrafica_Ordine): it gets the next cloud ID_Ordine and no state; its customer (Aec_DatiGenerali)
     * goes into Anagrafica_EntitaContabili, its keys matched to that table's columns whatever their case,
     * replacing the row of the same ID and Device. Gives the order's cloud ID_Ordine.
     */
    public long place(String company, JSONObject order) throws org.json.JSONException {
        synchronized (tables) {
            long id = 1;
            for (JSONObject r : rows("Ordine_Testa"))
                id = Math.max(id, r.optLong("ID_Ordine") + 1);
            JSONObject head = order.getJSONObject("Testata_Ordine").put("ID_Ordine", id).put("ID_Azienda", company);
            table("Ordine_Testa").put(head);
            for (String[] part : ORDER_PARTS) {
                JSONArray rows = order.optJSONArray(part[0]);
                for (int i = 0; rows != null && i < rows.length(); i++)
                    table(part[1]).put(rows.getJSONObject(i).put("ID_Ordine", id));
            }
            JSONArray customers = order.optJSONArray("Anagrafica_Ordine");
            for (int i = 0; customers != null && i < customers.length(); i++) {
                JSONObject sent = customers.getJSONObject(i).getJSONObject("Aec_DatiGenerali"), row = new JSONObject();
                List<JSONObject> known = rows("Anagrafica_EntitaContabili");
                for (String k : sent.keySet()) {
                    String column = k;
                    for (JSONObject r : known)
                        for (String c : r.keySet())
                            if (c.equalsIgnoreCase(k))
                                column = c;
                    row.put(column, sent.get(k));
                }
                JSONArray all = table("Anagrafica_EntitaContabili");
                for (int j = all.length() - 1; j >= 0; j--)
                    if (all.getJSONObject(j).optLong("ID") == row.optLong("ID") && all.getJSONObject(j).optString("Device").equals(row.optString("Device")))
                        all.remove(j);
                all.put(row);
            }
            return id;
        }
    }

    /** The rows of a table of the store (none when it has no such table). */
    private List<JSONObject> rows(String name) throws org.json.JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray rows = tables.get(name);
        for (int i = 0; rows != null && i < rows.length(); i++)
            out.add(rows.getJSONObject(i));
        return out;
    }
}
