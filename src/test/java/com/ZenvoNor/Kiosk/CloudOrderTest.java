/*
 * Tests ordinicloudutils' send, accept, state-update and download calls, and the automatic
 * acceptance on syncservice's timer, against the local CloudServer. run() starts syncservice with
 * the given settings, creates local order 42, links it to local customer 5, marks it unaccepted
 * and builds an ordinicloudutils. The calls finish asynchronously, so each check polls SQLite or
 * cloud.tables with Host.until for up to 20000 ms. cloud.place stores a web order and returns its
 * cloud id. The timer tests advance 30000 ms with Host.idle so that a tick runs.
 */
package com.ZenvoNor.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;

/** Cloud orders (ordinicloudutils) against the cloud stand-in, and their automatic acceptance on syncservice's timer. */
@RunWith(RobolectricTestRunner.class)
public class CloudOrderTest {
    CloudServer cloud;
    /**
     * Built anew by run() in each test.
     */
    ordinicloudutils orders;

    @Before
    public void start() throws Exception {
        Host.newProcess();
        cloud = Host.cloud();
    }

    @After
    public void stop() {
        cloud.stop();
    }

    /** syncservice running with the settings, Host.order()'s order 42 (company 1) with customer 5, and ordinicloudutils as its callers make it. */
    void run(String... settings) throws Exception {
        Host.syncService(cloud, settings);
        Host.order();
        // The UPDATE has no WHERE clause, so every Ordine_Testa row, including the order
        // Host.order() made, is given customer 5 and set to not accepted.
        Host.sql("INSERT INTO Anagrafica_EntitaContabili (ID, IDAzienda, Device, Alias, Cognome, Nome) VALUES (5, 1, 'W1', 'Bepi', 'Rossi', 'Giuseppe')",
                "UPDATE Ordine_Testa SET IDCliente = 5, DeviceCliente = 'W1', Tipo_Operatore = 'K', Accettato = 0");
        orders = new ordinicloudutils();
        orders._initialize(main.processBA, main.getObject());
    }

    static String one(String sql) {
        return main._ssql.ExecQuerySingleResult(sql);
    }

    /** A customer's order from the self-order site: 2 Pizza Margherita delivered to customer 9 of device WEB. */
    static JSONObject webOrder() throws Exception {
        // The text uses unquoted keys and single quotes, which org.json's lenient parser accepts.
        // Qta 2 at Prezzo 6.5 gives the 13 that the download tests wait for in TotaleO.
        return new JSONObject("{Testata_Ordine:{ID_Tavolo:0, Coperti:0, CopertiPagati:0, DataOrdine:'02.06.2025', OraOrdine:'19:30',"
                + " DataConsegna:'02.06.2025', OraConsegna:'20:15', PersonaRif:'Bianchi', Tipo_Operatore:'C', ID_Operatore:0, Evaso:'0',"
                + " Pagato:'N', Accettato:0, Note:'citofono rotto', Domicilio:1, IDCliente:9, DeviceCliente:'WEB', StampaPreconto:0, IDConto:0,"
                + " IDPVRitiro:0, ID_Ordine_Conto:0, IDSupplemento:0, IdFattorino:0, IDIndirizzoCons:'', IDContatto:''},"
                + " Dettagli_Ordine:[{Riga:1, ID_Prodotto:10, Qta:2, QtaPagate:0, Inviato:0, Stampato:0, Evaso:0, Pagato:'N', TipoRiga:'L',"
                + " OrdineConsegna:1, Prezzo:6.5, Descrizione:'Pizza Margherita', NoteRiga:'ben cotta', ScontoP:0, ScontoV:0}],"
                + " Anagrafica_Ordine:[{Aec_DatiGenerali:{Id:9, Device:'WEB', IdAzienda:1, Alias:'Anna B', Cognome:'Bianchi', Nome:'Anna', Obsoleto:0}}]}");
    }

    /** The cloud's order of that id (its Ordine_Testa row). */
    JSONObject onCloud(long id) throws Exception {
        // Scans the cloud's order headers one by one and returns null when no header has that id.
        for (int i = 0; i < cloud.tables.get("Ordine_Testa").length(); i++)
            if (cloud.tables.get("Ordine_Testa").getJSONObject(i).getLong("ID_Ordine") == id)
                return cloud.tables.get("Ordine_Testa").getJSONObject(i);
        return null;
    }

    @Test
    public void orderSentToTheCloud() throws Exception {
        run();
        orders._inviaordineaweb(42);
        // The order counts as sent once its ID_Ordine_Cloud becomes "1", the id the server gives
        // its first order.
        assertTrue(Host.until(() -> "1".equals(one("SELECT ID_Ordine_Cloud FROM Ordine_Testa WHERE ID_Ordine = 42")), 20000));
        // The cloud's PersonaRif is expected to be the Cognome of customer 5, set in run().
        assertEquals("Rossi", onCloud(1).getString("PersonaRif"));
        assertEquals(3, cloud.tables.get("Ordine_Det").length());
        assertEquals("Coperto extra", cloud.tables.get("Ordine_RigheLibere").getJSONObject(0).getString("Descrizione"));
        JSONObject customer = cloud.tables.get("Anagrafica_EntitaContabili").getJSONObject(1);
        // The sent customer is expected at index 1 of the cloud's customer table.
        assertEquals(5, customer.getInt("ID"));
        assertEquals("Bepi", customer.getString("Alias"));
    }

    @Test
    public void orderAcceptedThenRejected() throws Exception {
        run();
        // The spooler must exist so that accepting the order prints a ticket that Host.spool() can
        // read.
        Robolectric.buildService(printspooler.class).create();
        long id = cloud.place("1", webOrder());
        // "A" accepts: the local order is expected to become Accettato 1 and to take the given
        // date and time, while the cloud stores the state and the local id 42.
        orders._confermastatoordineweb(id, 42, "A", "02/06/2025", "20:15");
        assertTrue(Host.until(() -> "1".equals(one("SELECT Accettato FROM Ordine_Testa WHERE ID_Ordine = 42")), 20000));
        assertEquals("02/06/2025 20:15", one("SELECT DataConsegna || ' ' || OraConsegna FROM Ordine_Testa WHERE ID_Ordine = 42"));
        assertEquals("A", onCloud(id).getString("Stato"));
        assertEquals(42, onCloud(id).getInt("idOrdinePuntoVendita"));
        // accepted: the kitchen ticket is printed
        assertTrue(Host.spool().contains("2 Pizza Margherita"));
        // "R" rejects the same order, and the test expects Accettato to go back to 0 both locally
        // and on the cloud.
        orders._confermastatoordineweb(id, 42, "R", "02/06/2025", "20:15");
        assertTrue(Host.until(() -> "0".equals(one("SELECT Accettato FROM Ordine_Testa WHERE ID_Ordine = 42")), 20000));
        assertEquals(0, onCloud(id).getInt("Accettato"));
        // an order the cloud does not hold: refused, the local order stays as it was
        orders._confermastatoordineweb(99, 42, "A", "02/06/2025", "20:15");
        // No local field changes in this case, so the refusal can only be seen through the logged
        // message.
        assertTrue(Host.until(() -> !Host.logged("Impossibile cambiare ID_Ordine 42 su ordine web 99").isEmpty(), 20000));
        assertEquals("0", one("SELECT Accettato FROM Ordine_Testa WHERE ID_Ordine = 42"));
    }

    @Test
    public void stateOfACloudOrderUpdatedOnTheCloud() throws Exception {
        run();
        long id = cloud.place("1", webOrder());
        // No WHERE clause, so order 42 is turned into a customer order linked to the cloud order
        // just placed.
        Host.sql("UPDATE Ordine_Testa SET Tipo_Operatore = 'C', ID_Ordine_Cloud = " + id);
        // After this update the cloud is expected to hold Evaso "1" and Stato "U", and the local
        // Accettato is expected to become "5".
        orders._aggiornaevasosucloud(42, "1", "U");
        assertTrue(Host.until(() -> onCloud(id).has("Evaso") && onCloud(id).getString("Evaso").equals("1"), 20000));
        assertEquals("U", onCloud(id).getString("Stato"));
        assertEquals("5", one("SELECT Accettato FROM Ordine_Testa WHERE ID_Ordine = 42"));
        orders._notificamodificaordinesucloud(42);
        assertTrue(Host.until(() -> onCloud(id).has("Modificato"), 20000));
        assertEquals("S", onCloud(id).getString("Modificato"));
    }

    @Test
    public void cloudOrderDownloadedIntoTheLocalTables() throws Exception {
        run();
        main._modselforder = true; // the Self-Order module, as granted
        long id = cloud.place("1", webOrder());
        orders._scaricaordinedaweb(id, false);
        // 13 is 2 × 6.5, the total of the single detail row in webOrder().
        assertTrue(Host.until(() -> "13".equals(one("SELECT TotaleO FROM Ordine_Testa WHERE ID_Ordine_Cloud = " + id)), 20000));
        // The order date arrives with dots and is expected to be stored with slashes; the delivery
        // time and customer keys are copied unchanged.
        assertEquals("C|Bianchi|02/06/2025|20:15|citofono rotto|1|9|WEB",
                one("SELECT Tipo_Operatore || '|' || PersonaRif || '|' || DataOrdine || '|' || OraConsegna || '|' || Note || '|' || Domicilio"
                        + " || '|' || IDCliente || '|' || DeviceCliente FROM Ordine_Testa WHERE ID_Ordine_Cloud = " + id));
        assertEquals("2|Pizza Margherita|ben cotta|0", one("SELECT Qta || '|' || Descrizione || '|' || NoteRiga || '|' || Stampato FROM Ordine_Det"
                + " WHERE ID_Ordine = (SELECT ID_Ordine FROM Ordine_Testa WHERE ID_Ordine_Cloud = " + id + ")"));
        // The customer in Anagrafica_Ordine is expected to be stored locally under its own ID and
        // Device.
        assertEquals("Anna B|Bianchi|Anna", one("SELECT Alias || '|' || Cognome || '|' || Nome FROM Anagrafica_EntitaContabili WHERE ID = 9 AND Device = 'WEB'"));
    }

    @Test
    public void cloudOrdersAcceptedAutomaticallyOnTheTimer() throws Exception {
        // The setting under which the timer is expected to download and accept cloud orders by
        // itself.
        run("Mod_Tablet=I");
        main._modselforder = true; // the Self-Order modules, as granted
        main._modselfterzi = true;
        Robolectric.buildService(printspooler.class).create();
        long id = cloud.place("1", webOrder());
        // 30000 ms of virtual time is enough to reach a tick of the timer; the order is then
        // awaited for up to 20 s.
        Host.idle(30000);
        assertTrue(Host.until(() -> "13".equals(one("SELECT TotaleO FROM Ordine_Testa WHERE ID_Ordine_Cloud = " + id)), 20000));
        String local = one("SELECT ID_Ordine FROM Ordine_Testa WHERE ID_Ordine_Cloud = " + id);
        assertEquals("A", onCloud(id).getString("Stato"));
        // The cloud stores the local id as a number, so toString() makes it comparable with the
        // SQLite string.
        assertEquals(local, onCloud(id).get("idOrdinePuntoVendita").toString());
        assertEquals("1", one("SELECT Accettato FROM Ordine_Testa WHERE ID_Ordine = " + local));
        assertTrue(Host.spool().contains("2 Pizza Margherita"));
        // accepted orders are no longer pending: the next tick downloads nothing again
        Host.idle(30000);
        // The condition is never true, so this is a plain 2-second wait that lets the second tick
        // finish.
        Host.until(() -> false, 2000);
        // Exactly one local row means the accepted order was not downloaded a second time.
        assertEquals("1", one("SELECT count(*) FROM Ordine_Testa WHERE ID_Ordine_Cloud = " + id));
    }

    @Test
    public void automaticAcceptanceWaitsForTheModulesAndTheServer() throws Exception {
        run("Mod_Tablet=I");
        long id = cloud.place("1", webOrder());
        // Self-Order modules not granted: the timer asks the cloud nothing
        Host.idle(30000);
        Host.until(() -> false, 2000);
        for (String r : cloud.received)
            assertFalse(r, r.contains("/Ordini/Lista/"));
        main._modselforder = true;
        main._modselfterzi = true;
        // the cloud does not answer: the order stays pending there and nothing is downloaded
        cloud.stop();
        Host.idle(30000);
        Host.until(() -> false, 2000);
        // The cloud order has no Stato key, so it is still pending there.
        assertFalse(onCloud(id).has("Stato"));
        assertEquals("0", one("SELECT count(*) FROM Ordine_Testa WHERE ID_Ordine_Cloud = " + id));
        // back again: the next tick accepts it
        cloud.restart();
        Host.idle(30000);
        assertTrue(Host.until(() -> "13".equals(one("SELECT TotaleO FROM Ordine_Testa WHERE ID_Ordine_Cloud = " + id)), 20000));
        assertEquals("A", onCloud(id).getString("Stato"));
    }
}
