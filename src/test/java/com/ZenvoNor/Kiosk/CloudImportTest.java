/*
 * Tests the start-up import, the licence form's import and the image download against the local
 * CloudServer from Host.cloud(). Each test starts a new process and a fresh server, and the @After
 * method stops it. demo() clicks the demo button, and Host.until then runs the started services
 * and the looper while it polls. Results are checked by comparing row counts in cloud.tables with
 * SQLite, and by reading dialogs, toasts and stopped services through Robolectric shadows. The
 * error-path tests replace the server with replying(), which points the CloudHost setting at a
 * server that sends one fixed reply.
 */
package com.ZenvoNor.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.CloudServer;

/** The imports from the cloud stand-in after "Procedi in demo", the image download, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class CloudImportTest {
    /**
     * Holds the tables the server serves (name to JSON array) and the list of requests it
     * received; a new one is made before each test.
     */
    CloudServer cloud;

    @Before
    public void start() throws Exception {
        Host.newProcess();
        cloud = Host.cloud();
    }

    @After
    public void stop() {
        // Also runs in tests that stopped the server themselves, such as
        // serverDownEndsTheImportWithErrors.
        cloud.stop();
    }

    /** Starts main, runs the services it starts at once (as a device does before a click), and clicks "Procedi in demo" on its licence form. */
    static void demo() throws Exception {
        Robolectric.buildActivity(main.class).setup();
        Host.runStarted();
        main.mostCurrent._lic._btn_demo.getObject().performClick();
    }

    /** demo(), then the started services and the main looper run until the start-up import has ended (scaricaimg started). */
    static void demoThroughTheImport() throws Exception {
        demo();
        // The condition holds once scaricaimg's processBA is set, which only happens after that
        // service has been created.
        Host.until(() -> started(scaricaimg.class));
    }

    static boolean started(Class<?> service) {
        // Any class other than importainavvio is treated as scaricaimg. A non-null processBA is
        // taken as proof that the service ran.
        return service == importainavvio.class ? importainavvio.processBA != null : scaricaimg.processBA != null;
    }

    static int rows(String table) {
        // ExecQuerySingleResult returns the count as a string, so it is parsed here. The table
        // name is concatenated into the SQL, so it must be one of the test's own table names.
        return Integer.parseInt(main._ssql.ExecQuerySingleResult("SELECT count(*) FROM " + table));
    }

    /** Every table of the store, but those left out, holds its rows in SQLite. */
    void assertEveryTableImported(String... leftOut) {
        // The table name is the assertion message, so a failure names the table whose local row
        // count differs from its JSON array length.
        for (String t : cloud.tables.keySet())
            if (!java.util.Arrays.asList(leftOut).contains(t))
                assertEquals(t, cloud.tables.get(t).length(), rows(t));
    }

    /** Waits for the message box that ends the licence form's import and gives its text. */
    static String endOfImport() throws Exception {
        // A one-element array, so the lambda passed to Host.until can store the message it finds.
        String[] text = new String[1];
        Host.until(() -> {
            // ProgressDialog extends AlertDialog, so it is excluded explicitly. The last matching
            // dialog in the shown list wins on each poll.
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof AlertDialog && !(d instanceof ProgressDialog))
                    text[0] = shadowOf((AlertDialog) d).getMessage().toString();
            // The prefix also matches the "con errori" variant, so callers compare the exact text
            // that is returned.
            return text[0] != null && text[0].startsWith("Importazione terminata");
        });
        return text[0];
    }

    @Test
    public void firstImportFillsEveryTable() throws Exception {
        demo();
        Host.idle(100);
        // Forgets the services recorded at start-up, so the Host waits that follow do not run the
        // start-up import alongside the form's import.
        shadowOf(Host.app()).clearStartedServices();
        main.mostCurrent._lic._importa_listino_cloud();
        assertEquals("Importazione terminata", endOfImport());
        // the licence form's list has all the tables but these two
        assertEveryTableImported("Tab_TipiMultiGusto_Prodotti", "Listino_Depositi");
        assertEquals("1234", main._ssql.ExecQuerySingleResult("SELECT PIN FROM Archivio_Utenti WHERE ID = 1"));
        // A request ending in "&table=" would mean the table parameter was sent empty.
        for (String r : cloud.received)
            assertFalse(r, r.endsWith("&table="));
    }

    @Test
    public void startUpImportReportsItsProgressToMain() throws Exception {
        demoThroughTheImport();
        assertEveryTableImported();
        List<String> progress = new ArrayList<String>();
        Dialog last = null;
        // Keeps the messages in the order the dialogs were shown, and stores the last progress
        // dialog in last for the isShowing check.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof ProgressDialog && shadowOf((ProgressDialog) d).getMessage().toString().startsWith("Importazione dati"))
                progress.add(shadowOf((ProgressDialog) (last = d)).getMessage().toString());
        assertEquals("Importazione dati", progress.get(0));
        assertEquals("Importazione dati 1%", progress.get(1));
        assertEquals("Importazione dati 100%", progress.get(progress.size() - 1));
        assertFalse(last.isShowing());
        assertTrue(ShadowToast.showedToast("Importazione terminata"));
        // getNextStoppedService returns the first service recorded as stopped, which is expected
        // to be the importer itself.
        assertEquals(importainavvio.class.getName(), shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
        // an order with a row for each of the imported printers: one kitchen ticket per printer (it threw)
        Host.sql("INSERT INTO Ordine_Testa (ID_Ordine, ID_Azienda, ID_Tavolo, Domicilio, Note, OraConsegna) VALUES (1, 46, 0, 0, '', '20:30')",
                "INSERT INTO Ordine_Det (ID_Ordine, Riga, ID_Prodotto, Descrizione, Qta, Stampato, OrdineConsegna, NoteRiga) VALUES (1, 1, 1, 'Margherita', 1, 0, 1, ''), (1, 2, 2, 'Acqua', 1, 0, 1, '')");
        utils._lanciastampacomanda(main.processBA, 1, false);
        String tickets = String.join(",", new File(printspooler._targetdir, "PRINT").list());
        // The pattern allows exactly two files, each ending in _CUCINA.txt or _BAR.txt, and the
        // contains checks require one of each kind, so there is one ticket per printer.
        assertTrue(tickets, tickets.matches("[^,]*_(CUCINA|BAR)\\.txt,[^,]*_(CUCINA|BAR)\\.txt") && tickets.contains("CUCINA") && tickets.contains("BAR"));
    }

    @Test
    public void imagesLandInTheirFolders() throws Exception {
        // No import is run here: the image tables are filled straight from cloud.tables, and then
        // main is told that the import has completed.
        Robolectric.buildActivity(main.class).setup();
        for (String t : new String[] {"Listino", "Listino_Immagini", "Tab_Categorie_Immagini", "Tab_Allergeni_Immagini"}) {
            JSONArray rows = cloud.tables.get(t);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject r = rows.getJSONObject(i);
                List<String> cols = new ArrayList<String>();
                List<Object> values = new ArrayList<Object>();
                // The column names and values come from one pass over the keys, so the ?
                // placeholders bind in the same order as the names.
                for (String c : r.keySet()) {
                    cols.add(c);
                    values.add(r.get(c));
                }
                anywheresoftware.b4a.objects.collections.List params = new anywheresoftware.b4a.objects.collections.List();
                params.setObject(values);
                main._ssql.ExecNonQuery2("INSERT INTO " + t + " (" + String.join(",", cols) + ") VALUES ("
                        + String.join(",", java.util.Collections.nCopies(cols.size(), "?")) + ")", params);
            }
        }
        // Calls main's completion handler directly, which is expected to start the image download.
        main._importainavvio_completed();
        // The first stopped service is taken to mean that the download has finished.
        Host.until(() -> shadowOf(Host.app()).getNextStoppedService() != null);
        File ext = Host.app().getExternalFilesDir(null);
        for (String f : new String[] {"IMG/Prodotti/Pizze/margherita.jpg", "IMG/Prodotti/Bibite/acqua.png", "IMG/Categorie/pizze.png",
                "ALLERGENI/glutine.png", "ALLERGENI/latte.png"})
            assertTrue(f, new File(ext, f).length() > 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A server that gives the same reply to every request, in place of the stand-in. */
    static HttpServer replying(String reply) throws Exception {
        // Listens on the same port the app uses, so only the host setting needs to change.
        HttpServer s = CloudServer.listen(CloudServer.PORT, ex -> {
            byte[] b = reply.getBytes("UTF-8");
            // For HttpServer, -1 means no body, while 0 would mean a chunked body of any length;
            // the empty reply therefore uses -1.
            ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        Host.config("CloudHost=" + s.getAddress().getHostString());
        return s;
    }

    @Test
    public void serverDownEndsTheImportWithErrors() throws Exception {
        // Stopped before the click, so every request of the start-up import fails.
        cloud.stop();
        demoThroughTheImport();
        assertTrue(ShadowToast.showedToast("Importazione terminata con errori"));
        assertEquals(0, rows("Listino"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyReplySkipsTheTable() throws Exception {
        // With an empty body the app shows "Impossibile importare Listino" for the table, but the
        // import still ends without the error text.
        HttpServer s = replying("");
        demoThroughTheImport();
        // Stopped only after the import has ended, so every request reached this server.
        s.stop(0);
        assertTrue(ShadowToast.showedToast("Impossibile importare Listino"));
        assertTrue(ShadowToast.showedToast("Importazione terminata"));
    }

    @Test
    public void malformedReplyIsReportedAndTheImportGoesOn() throws Exception {
        // A JSON array cut off partway through, which cannot be parsed.
        HttpServer s = replying("[{\"ID\":1,");
        demoThroughTheImport();
        assertTrue(ShadowToast.showedToast("Errore formato json Listino"));
        // Runs the form's import again with the same bad server; the test expects its closing
        // message to be the plain text, with no errors reported.
        main.mostCurrent._lic._importa_listino_cloud();
        assertEquals("Importazione terminata", endOfImport());
        s.stop(0);
    }
}
