/*
 * The kiosk's sp_skt link is tested against a serversocketmanager that Peer opens on port 27815.
 * Peer.got collects every message the kiosk sends, and Peer.answer supplies the replies. kiosk()
 * sets up, in order: a fresh process, the CloudServer settings, the listener, the answers, the
 * demo import, the extra rows, and a wait for the connection. Tests then queue orders, send
 * commands or drop the socket. They check that main._dirskt empties, that the database changes and
 * that the expected "#OK#" replies come back.
 */
package com.ZenvoNor.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.keywords.Common;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** sp_skt, the kiosk's link to the server terminal (mode "C"), against a serversocketmanager on 27815 (terminal 15, the demo's). */
@RunWith(RobolectricTestRunner.class)
public class SpSktTest {
    private serversocketmanager server;
    private standin.CloudServer cloud;

    /**
     * Stops Peer first, then the kiosk's server mate and the CloudServer.
     */
    @After
    public void stop() throws Exception {
        Peer.stop();
        sp_skt._servermate._stop();
        cloud.stop();
    }

    /**
     * Returns the first column of the first row as text; several checks join columns with '|' to
     * compare a whole row as one string.
     */
    private static String ask(String sql) {
        return main._ssql.ExecQuerySingleResult(sql);
    }

    /**
     * Holds Peer.got's lock while streaming it, so the scan does not run while the list is changed
     * under that same lock.
     */
    private static boolean sent(String prefix) {
        synchronized (Peer.got) {
            return Peer.got.stream().anyMatch(s -> s.startsWith(prefix));
        }
    }

    /**
     * The kiosk in mode "C" (point of sale 3) with a listening server end, started in demo as the README
     * starts it, with the rows added once the start-up import has ended; sp_skt links up.
     */
    private void kiosk(boolean zip, String... rows) throws Exception {
        Host.newProcess();
        cloud = Host.cloud("Mod_Tablet=C", "Mod_IP=127.0.0.1", "To_Zip=" + zip, "IDPuntoVendita=3");
        // The zip flag matches To_Zip. In the answers set just below, split("#") on
        // "#ORDINE#x.JSON#{...}" gives "", "ORDINE", "x.JSON", so index 2 is the file name and the
        // reply is "#OK#x.JSON". For sales, substring(9) drops the nine characters of "#VENDITA#",
        // and the rest parses as the sale's JSON. Any other message gets null.
        server = Peer.listen(27815, zip);
        // the server terminal acknowledges the order files and the sales it receives
        Peer.answer = s -> s.startsWith("#ORDINE#") ? "#OK#" + s.split("#")[2]
                : s.startsWith("#VENDITA#") ? "#OK##VENDITA#" + new JSONObject(s.substring(9)).getJSONObject("Vendite_Testa").getString("numdoc")
                : null;
        // The extra rows go in only after this returns.
        CloudImportTest.demoThroughTheImport();
        for (String row : rows)
            main._ssql.ExecNonQuery(row);
        // Waits up to 10 s for the kiosk's connection to reach the server end.
        assertTrue(Host.until(() -> server._connected, 10000));
    }

    @Test
    public void queuedOrderAndUnsentSaleAreSentAndMarkedOnOk() throws Exception {
        kiosk(true, "INSERT INTO Ordine_Testa (ID_Ordine, ID_Azienda, TotaleO) VALUES (5, 46, 12.5)",
                "INSERT INTO Vendite_Testa (NumDoc, TotaleV, Inviata) VALUES (12, 7.5, '0')");
        utils._creajson_ordine(main.processBA, 5, false);
        // The wait passes once order 5's file has left main._dirskt and sale 12 reads Inviata = 1.
        assertTrue(Host.until(() -> Common.File.ListFiles(main._dirskt).getSize() == 0
                && ask("SELECT Inviata FROM Vendite_Testa WHERE NumDoc = 12").equals("1"), 20000));
        String order = Peer.got.stream().filter(s -> s.startsWith("#ORDINE#")).findFirst().get();
        // The expected name is an eight-digit and a six-digit group, then "_Ordine_5.JSON",
        // followed by JSON holding the order's total. The order string itself is the failure
        // message.
        assertTrue(order, order.matches("(?s)#ORDINE#\\d{8}_\\d{6}_Ordine_5\\.JSON#\\{.*\"TotaleO\": 12.5.*"));
    }

    @Test
    public void serverCommandsAreAppliedAndAcknowledged() throws Exception {
        kiosk(false, "INSERT INTO Listino (ID_Prodotto, Obsoleto) VALUES (101, 0)",
                "INSERT INTO Tab_DispositiviApp (IDAzienda, IDPuntoVendita, Progressivo, Tipo_Applicativo, Interfaccia) VALUES (46, 3, 15, 'KIOSK', '')",
                "INSERT INTO Ordine_Testa (ID_Ordine, ID_Azienda, TotaleO) VALUES (5, 46, 9)");
        // Every command starts with "1#". Together they cover a product's stock, an ingredient's
        // stock, an obsolete flag, rooms with accounts and tables, a lock state, two order
        // requests and a closing.
        for (String c : new String[] {"1#DISP_PROD#101#8#5#Q#2", "1#DISP_INGR#201#4#3#Q#1", "1#OBSOLETO#1#101",
                "1#STANZE#{\"Tab_Stanze\":[{\"ID_Stanza\":1,\"Desc_Stanza\":\"Sala\"}],\"Tab_Conti\":[{\"ID\":2,\"NomeConto\":\"Conto\"}],"
                        + "\"Tab_Tavoli\":[{\"ID_Stanza\":1,\"ID_Tavolo\":7,\"ID_Tavolo_Locale\":7,\"Numero_Tavolo\":\"7\"}]}",
                "1#STATO_USO#LOCK", "1#ASK#5#", "1#ASK#99#", "1#CHIUSURA#"})
            Peer.send(server, c);
        // The CHIUSURA reply carries 15, the terminal number, in place of the leading 1, as the
        // STANZE reply does.
        assertTrue(Host.until(() -> sent("#OK#15#CHIUSURA#") && Common.File.ListFiles(main._dirskt).getSize() == 0, 20000));
        // The fields 8#5#Q#2 land in that order in Esistenza, Disponibilita, TipoDisponibilita and
        // Impegnato, under deposit 3, the same number as IDPuntoVendita.
        assertEquals("8|5|Q|2", ask("SELECT Esistenza||'|'||Disponibilita||'|'||TipoDisponibilita||'|'||Impegnato FROM Listino_Depositi WHERE IDTab = 101 AND IDDeposito = 3 AND DevDeposito = 'BO'"));
        assertEquals("4|3|Q|1", ask("SELECT Esistenza||'|'||Disponibilita||'|'||TipoDisponibilita||'|'||Impegnato FROM Tab_Ingredienti_Depositi WHERE IDTab = 201 AND IDDeposito = 3"));
        assertEquals("1", ask("SELECT Obsoleto FROM Listino WHERE ID_Prodotto = 101"));
        assertEquals("Sala|Conto|7", ask("SELECT Desc_Stanza||'|'||NomeConto||'|'||Numero_Tavolo FROM Tab_Stanze, Tab_Conti, Tab_Tavoli"));
        assertEquals("LOCK", ask("SELECT Interfaccia FROM Tab_DispositiviApp WHERE IDPuntoVendita = 3"));
        // No order row is left after the closing command.
        assertEquals("0", ask("SELECT COUNT(*) FROM Ordine_Testa"));
        for (String ok : new String[] {"#OK#1#DISP_PROD#101#", "#OK#1#DISP_INGR#201#", "#OK#1#OBSOLETO#1#101", "#OK#15#STANZE#",
                "#OK#1#STATO_USO#", "#OK#1#ASK#5#", "#OK#1#ASK#99#"})
            assertTrue(ok, Peer.got.contains(ok));
        // #ASK# queued the order it names, and an "invalid order" file for one it does not know; both went out
        assertTrue(sent("#ORDINE#") && Peer.got.stream().anyMatch(s -> s.matches("(?s)#ORDINE#\\d{8}_\\d{6}_Ordine_5\\.JSON#\\{.*\"TotaleO\": 9.*")));
        // Order 99 is not known, so its reply file is named for order 0 and holds "{ordine non
        // valido}".
        assertTrue(Peer.got.stream().anyMatch(s -> s.matches("#ORDINE#\\d{8}_\\d{6}_Ordine_0\\.JSON#\\{ordine non valido\\}")));
        // Each sub name must appear as a message under the "B4A" log tag.
        for (String sub : new String[] {"AggiornaDisponib_GrigliaProdotti", "SP_ImportaStanze", "AggiornaBloccoTotem"})
            assertTrue(sub, ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals(sub)));
    }

    @Test
    public void stockRecordWithoutItsLastFieldIsSkippedAndTheLinkGoesOn() throws Exception {
        kiosk(true);
        // "Impegnato" empty: the split drops it, leaving 6 fields
        Peer.send(server, "1#DISP_PROD#102#4#4#N#");
        Peer.send(server, "1#DISP_INGR#202#4#4#N#");
        // This record has all seven fields, and its reply is awaited last. The two short records
        // before it are still acknowledged, though nothing is stored for them.
        Peer.send(server, "1#DISP_PROD#103#6#6#N#0");
        assertTrue(Host.until(() -> sent("#OK#1#DISP_PROD#103#"), 10000));
        assertTrue(Peer.got.contains("#OK#1#DISP_PROD#102#") && Peer.got.contains("#OK#1#DISP_INGR#202#"));
        // Only product 103 is stored for deposit 3.
        assertEquals("103", ask("SELECT GROUP_CONCAT(IDTab) FROM Listino_Depositi WHERE IDDeposito = 3"));
        assertEquals("0", ask("SELECT COUNT(*) FROM Tab_Ingredienti_Depositi"));
    }

    @Test
    public void droppedLinkIsOpenedAgainAndTheOrderStillArrives() throws Exception {
        kiosk(true, "INSERT INTO Ordine_Testa (ID_Ordine, ID_Azienda) VALUES (6, 46)");
        // Closing the server end's socket drops the link from that side.
        server._skt.Close();
        assertTrue(Host.until(() -> !server._connected, 5000));
        utils._creajson_ordine(main.processBA, 6, false);
        // nothing comes from the server now, so the kiosk closes the link after its 20 s timeout and connects again
        Host.idle(21000);
        // The queued order is delivered once the link is up again.
        assertTrue(Host.until(() -> Common.File.ListFiles(main._dirskt).getSize() == 0, 20000));
        assertTrue(sent("#ORDINE#"));
    }
}
