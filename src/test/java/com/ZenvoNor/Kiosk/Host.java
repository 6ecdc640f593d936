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
    private Host() {
    }

    /** A new process: the modules' process globals and BAs are dropped, as when Android starts the app again. */
    public static void newProcess() throws Exception {
        for (Class<?> c : new Class<?>[] {main.class, starter.class, syncservice.class, printspooler.class, sp_skt.class,
                s_skt.class, importainavvio.class, scaricaimg.class, autostart.class, anywheresoftware.b4a.BA.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && (f.getName().equals("processBA") || f.getName().equals("mostCurrent")
                        || f.getName().equals("applicationContext") || f.getName().equals("processGlobalsRun"))) {
                    f.setAccessible(true);
                    f.set(null, f.getType() == boolean.class ? (Object) false : null);
                }
            }
        }
        // the certificates HTTPS trusts are the system's again
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(javax.net.ssl.SSLContext.getDefault().getSocketFactory());
        Field first = main.class.getDeclaredField("isFirst");
        first.setAccessible(true);
        first.set(null, true);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Writes config.ini, the settings file that main reads at start. */
    public static void config(String... lines) throws Exception {
        File dir = app().getExternalFilesDir(null);
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "config.ini"));
        out.write((String.join("\n", lines) + "\n").getBytes("UTF-8"));
        out.close();
    }

    /** Creates and starts every service that was started, and every activity, until none is left. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void runStarted() throws Exception {
        Intent in;
        int id = 1;
        while ((in = shadowOf(app()).getNextStartedService()) != null) {
            Class cls = Class.forName(in.getComponent().getClassName());
            Robolectric.buildService(cls, in).create().startCommand(0, id++);
        }
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper (100 ms of its time per 10 ms) until the condition holds, for at most 20 s; whether it holds. */
    public static boolean until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /** main started with these settings, the print spooler running, and order 42 to pay: qty pizzas at price. */
    public static void pizzaOrder(double price, int qty, String... settings) throws Exception {
        config(settings);
        Robolectric.buildActivity(main.class).setup();
        Robolectric.buildService(printspooler.class).create();
        main._company_id = "1";
        main._ssql.ExecNonQuery("INSERT INTO Listino (ID_Prodotto, IDAzienda, Prodotto, Prezzo, OpzStampaSingola) VALUES (10, 1, 'Pizza', " + price + ", 0)");
        main._ssql.ExecNonQuery("INSERT INTO Ordine_Testa (ID_Ordine, ID_Azienda, ID_Tavolo, IDConto, Domicilio, Coperti, ID_Operatore, OraConsegna, Pagato) VALUES (42, 1, 0, 0, 0, 0, 1, '12:30', 'N')");
        main._ssql.ExecNonQuery("INSERT INTO Ordine_Det (ID_Ordine, ID_Prodotto, Riga, Descrizione, Qta, Prezzo, ScontoV, ScontoP, TipoRiga, Pagato) VALUES (42, 10, 1, 'Pizza', "
                + qty + ", " + price + ", 0, 0, 'L', 'N')");
    }

    /** Whether order 42 is closed as paid. */
    public static boolean paid() {
        return "S".equals(main._ssql.ExecQuerySingleResult("SELECT Pagato FROM Ordine_Testa WHERE ID_Ordine = 42"));
    }

    /** What is queued for the print spooler, all files together. */
    public static String spool() throws Exception {
        StringBuilder b = new StringBuilder();
        for (File f : new File(printspooler._targetdir, "PRINT").listFiles())
            b.append(new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8"));
        return b.toString();
    }

    /** A port of this machine where nothing listens. */
    public static int closedPort() throws Exception {
        java.net.ServerSocket s = new java.net.ServerSocket(0);
        s.close();
        return s.getLocalPort();
    }
}
