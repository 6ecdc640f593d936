package com.ZenvoNor.Kiosk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

/**
 * The host's part under Robolectric: it runs the services and activities that the app starts
 * (Robolectric only records them), idles the main looper, and gives each test a new process.
 */
public final class Host {
    /**
     * Only static helpers; there are no instances.
     */
    private Host() {
    }

    /** The services created so far, by class name. */
    private static final java.util.Map<String, org.robolectric.android.controller.ServiceController<?>> services = new java.util.HashMap<>();

    /** A new process: the modules' process globals and BAs are dropped, as when Android starts the app again. */
    public static void newProcess() throws Exception {
        // The controllers belong to the old process, so the next runStarted creates each service
        // again, as Android would.
        services.clear();
        // Null when the last test did not call pizzaOrder.
        if (till != null)
            till.close();
        till = null;
        // The classes whose process state is dropped; a class missing here keeps its values from
        // the previous test.
        for (Class<?> c : new Class<?>[] {main.class, starter.class, syncservice.class, printspooler.class, sp_skt.class,
                s_skt.class, importainavvio.class, scaricaimg.class, autostart.class, anywheresoftware.b4a.BA.class,
                anywheresoftware.b4a.keywords.Common.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only static, non-final fields with these names are reset; the other statics keep
                // their values.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && (f.getName().equals("processBA") || f.getName().equals("mostCurrent")
                        || f.getName().equals("applicationContext") || f.getName().equals("processGlobalsRun")
                        || f.getName().equals("progressDialog"))) {
                    f.setAccessible(true);
                    // A boolean field gets false, because setting a primitive field to null throws
                    // IllegalArgumentException.
                    f.set(null, f.getType() == boolean.class ? (Object) false : null);
                }
            }
        }
        // the certificates HTTPS trusts are the system's again
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(javax.net.ssl.SSLContext.getDefault().getSocketFactory());
        // Not among the names above: it must start as true, not false.
        Field first = main.class.getDeclaredField("isFirst");
        first.setAccessible(true);
        first.set(null, true);
    }

    /** The settings, then these. */
    private static String[] with(String[] settings, String... these) {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and addAll
        // on it would throw.
        java.util.List<String> lines = new java.util.ArrayList<String>(java.util.Arrays.asList(settings));
        lines.addAll(java.util.Arrays.asList(these));
        return lines.toArray(new String[0]);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Writes config.ini, the settings file that main reads at start. */
    public static void config(String... lines) throws Exception {
        // Under Robolectric the directory may not exist yet; mkdirs does nothing when it does.
        File dir = app().getExternalFilesDir(null);
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "config.ini"));
        // Replaces the whole file, and every line ends with a newline: config("A=1", "B=2") writes
        // "A=1\nB=2\n". A test can therefore append lines later.
        out.write((String.join("\n", lines) + "\n").getBytes("UTF-8"));
        out.close();
    }

    /** Starts every service that was started, until none is left; one that is not yet created is created first, as on Android. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void runStarted() throws Exception {
        Intent in;
        // Start ids count from 1 again on each call, one per start.
        int id = 1;
        // Taking an intent removes it from the queue, so the loop ends only once no service
        // started here starts another one.
        while ((in = shadowOf(app()).getNextStartedService()) != null) {
            // One controller per class name and process, so a second start reuses the created
            // service and only runs onStartCommand again.
            org.robolectric.android.controller.ServiceController<?> s = services.get(in.getComponent().getClassName());
            if (s == null)
                services.put(in.getComponent().getClassName(), s = Robolectric.buildService((Class) Class.forName(in.getComponent().getClassName()), in).create());
            s.withIntent(in).startCommand(0, id++);
        }
    }

    /**
     * Advances the paused main looper's clock by ms and runs everything that falls due in that
     * time.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the time pass in steps of 10 ms, running what falls due in each, as on a device (idle jumps at once). */
    public static void pass(long ms) {
        // Rounds up to a multiple of 10: pass(25) idles 3 times, 30 ms in all; pass(0) idles
        // nothing.
        for (long t = 0; t < ms; t += 10)
            idle(10);
    }

    /** The app's log lines (tag B4A) that start with the text. */
    public static java.util.List<String> logged(String start) {
        java.util.List<String> found = new java.util.ArrayList<String>();
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("B4A"))
            if (item.msg.startsWith(start))
                found.add(item.msg);
        return found;
    }

    /** Idles the main looper in short steps, giving sockets real time, until done holds (false after ms of real time). */
    public static boolean until(java.util.concurrent.Callable<Boolean> done, long ms) throws Exception {
        // The limit is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + ms;
        // Checked before the first step, so a condition that already holds returns true without
        // idling.
        while (!done.call()) {
            if (System.currentTimeMillis() > end)
                return false;
            // Each round gives the looper 20 ms and socket threads 10 ms of real time, so looper
            // time runs about twice as fast.
            idle(20);
            Thread.sleep(10);
        }
        return true;
    }

    /**
     * A company (1), point of sale 7 on terminal 3, a kitchen printer (1, "CUCINA") at 127.0.0.1, and
     * takeaway order 42 of operator "Mario" for "Rossi": row 1, 2 x Pizza Margherita at 6.50; row 2, 1 x Birra at
     * 4.00 (a product printed one receipt per unit); row 3, a free row "Coperto extra" at 1.00 for
     * printer 1. Nothing is printed yet.
     */
    public static void order() throws Exception {
        // The rows below use company 1 to match this id.
        main._company_id = "1";
        main._progressivoterminale = 3;
        // Every row has Stampato 0 and Inviato 0, so nothing counts as printed or sent yet.
        for (String sql : new String[] {
                "INSERT INTO Flag_Azienda (IDAzienda, StampaNrSala, StampaOperatore, Logotipo_Scontrino, Logotipo_Fat) VALUES (1, 0, 0, 'SC', 'FAT')",
                "INSERT INTO Tab_Stampanti (ID, IDAzienda, Alias) VALUES (1, 1, 'CUCINA')",
                "INSERT INTO Tab_Stampanti_Descrizioni (IDTab, Descrizione, IDLingua) VALUES (1, 'Cucina', 0)",
                "INSERT INTO Tab_Stampanti_Gestione (IDTab, IDLinguaStampa, IndirizzoIp, MostraDaConsCon, MostraDaConsConCat, TagliaCambioUscita, TipoTaglio) VALUES (1, 0, '127.0.0.1', 0, 0, 0, 0)",
                "INSERT INTO Anagrafica_EntitaContabili (ID, IDAzienda, RagioneSociale, Indirizzo, Cap, Citta, Provincia, PartitaIva, Telefono, PuntoVendita, IntestatarioFiscale) VALUES (7, 1, 'Trattoria Da Zeno', 'Via Roma 1', '30100', 'Venezia', 'VE', '01234567890', '041 000000', 1, 0)",
                "INSERT INTO Archivio_Utenti (ID, IDAzienda, Alias) VALUES (1, 1, 'Mario')",
                "INSERT INTO Listino (ID_Prodotto, IDAzienda, Prodotto, Prezzo, ID_Stampante, OpzStampaSingola) VALUES (10, 1, 'Pizza Margherita', 6.5, 1, 0)",
                "INSERT INTO Listino (ID_Prodotto, IDAzienda, Prodotto, Prezzo, ID_Stampante, OpzStampaSingola) VALUES (11, 1, 'Birra', 4, 1, 1)",
                "INSERT INTO Ordine_Testa (ID_Ordine, ID_Azienda, ID_Tavolo, IDConto, Domicilio, Coperti, DataConsegna, OraConsegna, Note, ID_Operatore, Pagato, PersonaRif) VALUES (42, 1, 0, 0, 0, 0, '01/06/2025', '20:30', '', 1, 'N', 'Rossi')",
                "INSERT INTO Ordine_Det (ID_Ordine, ID_Prodotto, Riga, Descrizione, Qta, Prezzo, ScontoV, ScontoP, Stampato, Inviato, OrdineConsegna, NoteRiga, TipoRiga, Pagato) VALUES (42, 10, 1, 'Pizza Margherita', 2, 6.5, 0, 0, 0, 0, 1, '', 'L', 'N')",
                "INSERT INTO Ordine_Det (ID_Ordine, ID_Prodotto, Riga, Descrizione, Qta, Prezzo, ScontoV, ScontoP, Stampato, Inviato, OrdineConsegna, NoteRiga, TipoRiga, Pagato) VALUES (42, 11, 2, 'Birra', 1, 4, 0, 0, 0, 0, 1, '', 'L', 'N')",
                "INSERT INTO Ordine_Det (ID_Ordine, ID_Prodotto, Riga, Descrizione, Qta, Prezzo, ScontoV, ScontoP, Stampato, Inviato, OrdineConsegna, NoteRiga, TipoRiga, Pagato) VALUES (42, 0, 3, 'Coperto extra', 1, 1, 0, 0, 0, 0, 1, '', 'M', 'N')",
                "INSERT INTO Ordine_RigheLibere (ID_Ordine, Riga_Ordine, Descrizione, IDStampante, Prezzo) VALUES (42, 3, 'Coperto extra', 1, 1)"})
            main._ssql.ExecNonQuery(sql);
    }

    /** Puts back the main globals that the printing tests change (a new process would start with these). */
    public static void printingDefaults() {
        main._dirottainterne = false;
        main._descstampante = "";
        main._ipstampante = "";
        main._idstampante = 0;
        main._ipmisuratore = "";
        main._nomecliente = "";
        main._tipoprotocollopaga = "";
        main._tagliandiprodottosingoli = false;
    }

    public static void sql(String... statements) {
        for (String s : statements)
            main._ssql.ExecNonQuery(s);
    }

    /** Opens main's direct printer connection (main._printsocket and main._astreams) to the printer, as main does before a direct print. */
    public static void connect(standin.NetworkPrinter printer) throws Exception {
        // The connection is made in the background: poll up to 100 x 10 ms = 1 s. The method does
        // not fail if it is still not connected.
        main._printsocket.Initialize("printsocket");
        main._printsocket.Connect(main.processBA, "127.0.0.1", printer.getPort(), 3000);
        for (int i = 0; i < 100 && !main._printsocket.getConnected(); i++)
            Thread.sleep(10);
        idle(10);
        main._astreams.Initialize(main.processBA, main._printsocket.getInputStream(), main._printsocket.getOutputStream(), "astreams");
    }

    /** A print object set up for the printer, as its callers make it. */
    public static print printer(long id) throws Exception {
        print p = new print();
        p._initialize(main.processBA, id);
        return p;
    }

    /** Runs the main looper until the printer has received the text (or 10 s have passed); what it received. */
    public static String received(standin.NetworkPrinter printer, String text) throws Exception {
        // The result of until is ignored: after the timeout the text received so far is returned
        // and the caller's assertion decides.
        until(() -> printer.text().contains(text), 10000);
        // Lets bytes sent after the awaited text arrive too.
        idle(200);
        return printer.text();
    }

    /** The till's receipt printer of pizzaOrder(). */
    public static standin.NetworkPrinter till;

    /**
     * main started with these settings and the till's printer (printer 1, "CASSA", at the printer
     * stand-in till) as IDStampanteCassa, the print spooler running, and order 42 to pay: qty pizzas at price.
     */
    public static void pizzaOrder(double price, int qty, String... settings) throws Exception {
        till = new standin.NetworkPrinter(0);
        // The settings come first and the till's lines after them.
        config(with(settings, "IDStampanteCassa=1", "PortaStampanti=" + till.getPort()));
        // setup runs create, start and resume; the services main asks for run only in runStarted.
        Robolectric.buildActivity(main.class).setup();
        runStarted();
        // Set after setup, so it replaces whatever main set at start.
        main._company_id = "1";
        sql("INSERT INTO Tab_Stampanti (ID, IDAzienda, Alias) VALUES (1, 1, 'CASSA')",
                "INSERT INTO Tab_Stampanti_Descrizioni (IDTab, Descrizione, IDLingua) VALUES (1, 'Cassa', 0)",
                "INSERT INTO Tab_Stampanti_Gestione (IDTab, IDLinguaStampa, IndirizzoIp, TipoTaglio) VALUES (1, 0, '127.0.0.1', 0)");
        // The price goes in through Double's toString: 6.5 gives "6.5", 7 gives "7.0".
        main._ssql.ExecNonQuery("INSERT INTO Listino (ID_Prodotto, IDAzienda, Prodotto, Prezzo, OpzStampaSingola) VALUES (10, 1, 'Pizza', " + price + ", 0)");
        pizzas(42, price, qty);
    }

    /** Order id to pay: qty pizzas (product 10) at price. */
    public static void pizzas(int id, double price, int qty) {
        main._ssql.ExecNonQuery("INSERT INTO Ordine_Testa (ID_Ordine, ID_Azienda, ID_Tavolo, IDConto, Domicilio, Coperti, ID_Operatore, OraConsegna, Pagato) VALUES (" + id + ", 1, 0, 0, 0, 0, 1, '12:30', 'N')");
        main._ssql.ExecNonQuery("INSERT INTO Ordine_Det (ID_Ordine, ID_Prodotto, Riga, Descrizione, Qta, Prezzo, ScontoV, ScontoP, TipoRiga, Pagato) VALUES (" + id + ", 10, 1, 'Pizza', "
                + qty + ", " + price + ", 0, 0, 'L', 'N')");
    }

    /** Whether order 42 is closed as paid. */
    public static boolean paid() {
        return paid(42);
    }

    public static boolean paid(int id) {
        // A missing order gives a null result and so counts as not paid.
        return "S".equals(main._ssql.ExecQuerySingleResult("SELECT Pagato FROM Ordine_Testa WHERE ID_Ordine = " + id));
    }

    /** Runs the main looper until the till's printer has received each text and nothing is left queued (false after 20 s). */
    public static boolean printedAtTheTill(String... texts) throws Exception {
        return until(() -> {
            for (String t : texts)
                if (!till.text().contains(t))
                    return false;
            // Also waits for the spool to be empty, so nothing is still queued to be sent.
            return spool().isEmpty();
        }, 20000);
    }

    /** What is queued for the print spooler, all files together. */
    public static String spool() throws Exception {
        StringBuilder b = new StringBuilder();
        // The PRINT directory must exist, or listFiles returns null. The order of the files is not
        // defined, so neither is the order of their contents.
        for (File f : new File(printspooler._targetdir, "PRINT").listFiles())
            b.append(new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8"));
        return b.toString();
    }

    /** A port of this machine where nothing listens. */
    public static int closedPort() throws Exception {
        // Binding port 0 takes a free port. After close nothing listens there, unless another
        // process takes the port in the meantime.
        java.net.ServerSocket s = new java.net.ServerSocket(0);
        s.close();
        return s.getLocalPort();
    }

    /** Starts the cloud stand-in from its data file and writes a config.ini that points the app at it, with the other settings. */
    public static standin.CloudServer cloud(String... settings) throws Exception {
        // Runs on a fixed port, with the data file path relative to the working directory.
        standin.CloudServer cloud = new standin.CloudServer(new File("stubs/standin/cloud-data.json"), standin.CloudServer.PORT);
        // The image paths end with a slash.
        config(with(settings, "CloudHost=" + cloud.host(), "WebPath=" + cloud.url(), "ImagePathWeb=" + cloud.url() + "/images/",
                "ImageUniversalPathWeb=" + cloud.url() + "/universal/"));
        return cloud;
    }

    /**
     * Runs the started services and the main looper (100 ms of its time per 10 ms of real time, for
     * sockets and HTTP) until the condition holds; fails after 60 s.
     */
    public static boolean until(java.util.function.BooleanSupplier done) throws Exception {
        // Unlike the other until, this one throws on timeout; when it returns, it returns true.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            // Services started from looper callbacks are run in the next round.
            runStarted();
            idle(100);
            Thread.sleep(10);
        }
        return true;
    }

    /**
     * main started with the demo licence, with config.ini pointing at the cloud stand-in plus the
     * settings, then syncservice created and started, as the program starts it.
     */
    public static void syncService(standin.CloudServer cloud, String... settings) throws Exception {
        config(with(settings, "CloudHost=" + cloud.host(), "WebPath=" + cloud.url()));
        Robolectric.buildActivity(main.class).setup();
        // The demo button sets company 46, which the tests' rows use.
        main.mostCurrent._lic._btn_demo.getObject().performClick();
        // Built here directly, so it is not stored in services.
        Robolectric.buildService(syncservice.class).create().startCommand(0, 1);
    }
}
