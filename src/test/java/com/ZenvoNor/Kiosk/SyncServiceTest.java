/*
 * The sync service is tested against the CloudServer, with main started in demo so the service
 * runs as it does in use. grant() gives company 46 a subscription, and started() returns once the
 * start-up import has ended. Tests change server tables or local rows, then let the looper run for
 * a minute or five so the timers fire, and wait on a condition. They read local rows through
 * one(), server rows through kept(), requests through sent() and what is left to take through
 * toTake(). The last test shows that a subscription without a module row turns nothing on.
 */
package com.ZenvoNor.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;

/** The sync service's jobs against the cloud stand-in, with the service started as main starts it. */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {
    CloudServer cloud;

    @Before
    public void start() throws Exception {
        Host.newProcess();
        cloud = Host.cloud();
    }

    @After
    public void stop() {
        cloud.stop();
    }

    /** The store grants company 46 the subscription CAN1 with these services. */
    void grant(String... services) throws Exception {
        // Company 46 gets a module row of type "C" for CAN1 tied to device 207. The Canoni row
        // lists the services, and in these tests API_1 and API_2 turn on main._servizio1 and
        // main._servizio2.
        cloud.table("Archivio_Moduli").put(new JSONObject("{\"IDAzienda\":46,\"tipo\":\"C\",\"codice\":\"CAN1\",\"scadenza\":\"2099-12-31\",\"idDispositivo\":207,\"versione\":\"\"}"));
        cloud.table("Canoni").put(new JSONObject().put("codice", "CAN1").put("Aggiornamenti", "N").put("Versione", "2.0").put("Servizi", new JSONArray(services)));
    }

    /** main started, "Procedi in demo" clicked, and the start-up import ended. */
    static void started() throws Exception {
        // Runs main through its whole start-up, then presses the demo button.
        Robolectric.buildActivity(main.class).setup();
        main.mostCurrent._lic._btn_demo.getObject().performClick();
        // A non-null scaricaimg.processBA is taken as the sign that the start-up import has ended.
        Host.until(() -> scaricaimg.processBA != null);
    }

    static String one(String sql) {
        return main._ssql.ExecQuerySingleResult(sql);
    }

    /** The requests the stand-in received that start with the text ("METHOD path body"). */
    java.util.List<String> sent(String start) {
        // Matches are copied under cloud.received's lock, so the caller gets a list that later
        // requests do not change.
        java.util.List<String> found = new java.util.ArrayList<String>();
        synchronized (cloud.received) {
            for (String r : cloud.received)
                if (r.startsWith(start))
                    found.add(r);
        }
        return found;
    }

    /** The row of the stand-in's table whose key has the value (null for none). */
    JSONObject kept(String table, String key, Object value) throws Exception {
        // Values are compared as text, so 500 matches a stored 500 or "500". The first match wins,
        // and a missing table or no match gives null.
        JSONArray rows = cloud.tables.get(table);
        for (int i = 0; rows != null && i < rows.length(); i++)
            if (String.valueOf(value).equals(String.valueOf(rows.getJSONObject(i).opt(key))))
                return rows.getJSONObject(i);
        return null;
    }

    /** What the stand-in still has for this terminal (207) to take. */
    JSONObject toTake() throws Exception {
        // Asks the CloudServer over HTTP what terminal 207 of company 46 still has to take. The
        // reply has the flags Listino and Utenti and the array Tabelle.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(cloud.url() + "/Tabelle/DaAggiornare/46?IDDisp=207").openConnection();
        return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
    }

    @Test
    public void startUpTakesUsersModulesServicesAndPin() throws Exception {
        grant("API_1", "API_2");
        // Everything set before started() must already be taken during start-up, without any
        // periodic sync.
        cloud.table("PinTecnico").put(new JSONObject("{\"IDAzienda\":46,\"PIN\":\"97531\"}"));
        cloud.tables.get("Archivio_Utenti").getJSONObject(0).put("Alias", "CASSA 1");
        started();
        assertEquals("CASSA 1", one("SELECT Alias FROM Archivio_Utenti WHERE ID = 1"));
        assertEquals("CAN1", one("SELECT codice FROM Archivio_Moduli WHERE tipo = 'C'"));
        assertTrue(main._servizio1);
        assertTrue(main._servizio2);
        assertEquals("97531", main._pintecnico);
    }

    @Test
    public void periodicSyncTakesWhatChangedAndConfirmsIt() throws Exception {
        grant("API_1");
        started();
        // These edits are made after start-up, so only the periodic sync can bring them in.
        cloud.tables.get("Tab_IVA").getJSONObject(0).put("Alias", "IVA 22% ORD");
        cloud.tables.get("Tab_IVA_Descrizioni").getJSONObject(0).put("Descrizione", "Ordinaria");
        cloud.tables.get("Tab_IVA").getJSONObject(1).put("Obsoleto", 1);
        cloud.tables.get("Tab_IVA_Gestione").getJSONObject(0).put("Aliquota", 21);
        cloud.tables.get("Tab_PersProdotti").getJSONObject(1).put("IDTipo", 1);
        // 300000 ms of looper time lets the periodic timers fire. The wait then holds until the
        // second-level timer is on again.
        Host.idle(300000);
        Host.until(() -> syncservice._timersync_lv2.getEnabled());
        assertEquals("IVA 22% ORD", one("SELECT Alias FROM Tab_IVA WHERE ID = 1"));
        assertEquals("Ordinaria", one("SELECT Descrizione FROM Tab_IVA_Descrizioni WHERE IDTab = 1"));
        assertFalse(main._servizio2); // API_2 is not granted
        assertEquals("1", one("SELECT Obsoleto FROM Tab_IVA WHERE ID = 2"));
        assertEquals("21", one("SELECT Aliquota FROM Tab_IVA_Gestione WHERE IDTab = 1"));
        assertEquals("1", one("SELECT IDTipo FROM Tab_PersProdotti WHERE ID = 2"));
        // every row taken was confirmed: the server has none of those tables, products or users left for this terminal
        JSONObject left = toTake();
        assertFalse(left.getBoolean("Listino"));
        assertFalse(left.getBoolean("Utenti"));
        // For each request holding "&Tabella=", the table name runs from after those nine
        // characters to the last space, where the path ends in "METHOD path body". That name, in
        // quotes, must not be left in Tabelle.
        for (String r : cloud.received)
            if (r.contains("&Tabella="))
                assertFalse(r, left.getJSONArray("Tabelle").toString().contains("\"" + r.substring(r.indexOf("&Tabella=") + 9, r.lastIndexOf(' ')) + "\""));
    }

    @Test
    public void priceListChangesReachTheLocalList() throws Exception {
        grant("API_1");
        started();
        // Product 1's price changes on the server only.
        cloud.tables.get("Listino").getJSONObject(0).put("Prezzo", 7.0);
        Host.idle(300000);
        // "207|Listino|1" in cloud.confirmed is the confirmation of Listino row 1 from terminal
        // 207.
        Host.until(() -> cloud.confirmed.contains("207|Listino|1"));
        assertEquals(7.0, Double.parseDouble(one("SELECT Prezzo FROM Listino WHERE ID_Prodotto = 1")), 0);
    }

    @Test
    public void minuteTickSendsOperatorLogsAndSales() throws Exception {
        grant("API_1", "API_2");
        started();
        main._mod_tablet = "I"; // Mod_Tablet=I, set after the start: s_skt's listeners stay out of this test
        // The operator log goes into Sinc_Log_Operatori, which must be empty once it has been
        // sent.
        utils._scrivi_log(main.processBA, "Apertura cassa", "1", 3, "S", "turno 1");
        // Sale 500 of till 15 is two Margherita at 6.5, 13 in all, paid 13 by "CO" and not yet
        // sent.
        Host.sql("INSERT INTO Vendite_Testa (ID_Azienda, NumDoc, Logotipo, Progressivo, Anno, DataDoc, OraDoc, nCassa, TotaleV, Inviata) VALUES (46, 500, 'SC', 12, 2025, '05/06/2025', '12:30', 15, 13, '0')",
                "INSERT INTO Vendite_Det (ID, Id_Azienda, NumDoc, Descrizione, IDProdotto, Prezzo, Qta, Totale, nCassa) VALUES (1, 46, 500, 'Margherita', 1, 6.5, 2, 13, 15)",
                "INSERT INTO Vendite_Pagamenti (ID, Id_Azienda, NumDoc, TipoPagamento, Valore, nCassa) VALUES (1, 46, 500, 'CO', 13, 15)");
        // One minute of looper time lets the minute tick run.
        Host.idle(60000);
        Host.until(() -> "1".equals(one("SELECT Inviata FROM Vendite_Testa WHERE NumDoc = 500")));
        assertEquals("Apertura cassa", kept("LogOperatore", "Note", "turno 1").getString("Operazione"));
        assertEquals("0", one("SELECT count(*) FROM Sinc_Log_Operatori"));
        assertEquals("Margherita", kept("V_Righe", "NumDoc", 500).getString("Descrizione"));
        assertEquals(13.0, kept("V_Pag", "NumDoc", 500).getDouble("Valore"), 0);
        // the server already has sale 500 of till 15: a second send is refused, and the sale is taken as sent
        Host.sql("UPDATE Vendite_Testa SET Inviata = '0'");
        Host.idle(60000);
        Host.until(() -> "1".equals(one("SELECT Inviata FROM Vendite_Testa WHERE NumDoc = 500")));
        // Two POSTs to /Vendite/ went out, one per tick, yet the server keeps a single V_Testa
        // row.
        assertEquals(2, sent("POST /Vendite/").size());
        assertEquals(1, cloud.tables.get("V_Testa").length());
    }

    @Test
    public void customersComeWithAddressesAndContactsAndGoBack() throws Exception {
        started();
        // An address and a contact for entity 1 exist only on the server.
        cloud.table("AnEntCont_Indirizzi").put(new JSONObject("{\"ID\":1,\"IDAzienda\":46,\"IDEntita\":1,\"DeviceEntita\":\"1\",\"Indirizzo\":\"Via Roma 1\",\"Citta\":\"Venezia\",\"Piano\":\"2\",\"Interno\":\"B\",\"Citofono\":\"Bianchi\",\"Preferito\":1}"));
        cloud.table("AnEntCont_Contatti").put(new JSONObject("{\"ID\":1,\"IDAzienda\":46,\"IDEntita\":1,\"DeviceEntita\":\"1\",\"Nome\":\"Anna\",\"Cellulare\":\"333 1234567\",\"Pubblico\":0}"));
        syncservice._scaricaanagrafiche(main.getObject());
        // The wait needs entity 1's confirmation and both local tables filled.
        Host.until(() -> cloud.confirmed.contains("207|Anagrafica_EntitaContabili|1") && !"0".equals(one("SELECT count(*) FROM AnEntCont_Contatti"))
                && !"0".equals(one("SELECT count(*) FROM AnEntCont_Indirizzi")));
        assertEquals("Via Roma 1 2 B Bianchi", one("SELECT Indirizzo || ' ' || Piano || ' ' || Interno || ' ' || Citofono FROM AnEntCont_Indirizzi WHERE IDEntita = 1"));
        assertEquals("333 1234567", one("SELECT Cellulare FROM AnEntCont_Contatti WHERE IDEntita = 1 AND Nome = 'Anna'"));
        // The row is set to 'M' before the send. The wait below passes once it reads 'A', and the
        // server's row must then carry the new alias.
        Host.sql("UPDATE Anagrafica_EntitaContabili SET Alias = 'CLIENTE ANNA', Modificato = 'M' WHERE ID = 1");
        syncservice._inviaanagrafica(main.getObject(), 1, "1");
        Host.until(() -> "A".equals(one("SELECT Modificato FROM Anagrafica_EntitaContabili WHERE ID = 1")));
        assertEquals("CLIENTE ANNA", kept("Aec_DatiGenerali", "Id", 1).getString("Alias"));
    }

    @Test
    public void warehouseMovementsGoToTheServer() throws Exception {
        started();
        // The document date is written day/month/year in the first row and year/month/day in the
        // second.
        Host.sql("INSERT INTO Mag_Movimento_Apg (ID, IDAzienda, Data, Ora, DataDocumento, IDCausale, IDDeposito, IDProdotto, Qta) VALUES (5, 46, '05/06/2025', '18:00:00', '05/06/2025', 1, 1, 1, 3)",
                "INSERT INTO Mov_Magazzino (ID, IDAzienda, Data, Ora, DataDocumento, IDCausale, IDProdotto, Qta, Trasferito) VALUES (6, 46, '05/06/2025', '18:00:00', '2025/06/05', 2, 1, 4, 0)");
        syncservice._inviamovimentomag(main.getObject(), 5);
        syncservice._inviamagazzinomov(main.getObject(), 6);
        // The sent Apg row is deleted locally, while the Mov_Magazzino row stays and is flagged
        // Trasferito = 1.
        Host.until(() -> "0".equals(one("SELECT count(*) FROM Mag_Movimento_Apg")) && "1".equals(one("SELECT Trasferito FROM Mov_Magazzino WHERE ID = 6")));
        // Both layouts reach the server as the same ISO date at midnight.
        assertEquals("2025-06-05T00:00:00", kept("Mag_movimento", "IDDeposito", 1).getString("Data"));
        assertEquals("2025-06-05T00:00:00", kept("Mov_mag", "IDCausale", 2).getString("DataDocumento"));
    }

    @Test
    public void queuedLocalChangesGoOutWithThePeriodicSync() throws Exception {
        grant("API_1");
        started();
        Host.sql("UPDATE Flag_Azienda SET StampaOperatore = 0 WHERE IDAzienda = 46");
        // The local edit is sent only because it is queued here with "N" in Sinc_Tabella.
        apiutils._prepataagg_tabella(main.processBA, 46, "N", "Flag_Azienda");
        Host.idle(300000);
        Host.until(() -> "0".equals(one("SELECT count(*) FROM Sinc_Tabella")));
        // The server ends with a single Flag_Azienda row carrying the new value.
        assertEquals(1, cloud.tables.get("Flag_Azienda").length());
        assertEquals(0, kept("Flag_Azienda", "IDAzienda", 46).getInt("StampaOperatore"));
    }

    @Test
    public void aServerErrorKeepsTheQueuesAndTheTimers() throws Exception {
        grant("API_1", "API_2");
        started();
        main._mod_tablet = "I";
        utils._scrivi_log(main.processBA, "Apertura cassa", "1", 3, "S", "");
        apiutils._prepataagg_tabella(main.processBA, 46, "M", "Flag_Azienda");
        // With the server stopped, every call the sync makes fails.
        cloud.stop();
        Host.idle(300000);
        // Both timers must be on again after the failed calls.
        Host.until(() -> syncservice._timersync_lv1.getEnabled() && syncservice._timersync_lv2.getEnabled());
        // The operator log and the table change are both still queued.
        assertEquals("1", one("SELECT count(*) FROM Sinc_Log_Operatori"));
        assertEquals("1", one("SELECT count(*) FROM Sinc_Tabella"));
    }

    @Test
    public void aDeletedRowsPendingInsertIsDropped() throws Exception {
        grant("API_1");
        started();
        apiutils._prepataagg_tabella(main.processBA, 46, "N", "Flag_Azienda");
        apiutils._prepataagg_tabella(main.processBA, 46, "D", "Flag_Azienda");
        // "D" after "N" for the same row leaves nothing queued, straight away and with no sync.
        assertEquals("0", one("SELECT count(*) FROM Sinc_Tabella"));
        // a row queued as new and gone before the sync: its entry is dropped and nothing is sent
        apiutils._prepataagg_tabella(main.processBA, 99, "N", "Flag_Azienda");
        Host.idle(300000);
        Host.until(() -> "0".equals(one("SELECT count(*) FROM Sinc_Tabella")));
        assertTrue(sent("POST /Tabelle/TabellaAggiuntiva/").isEmpty());
    }

    @Test
    public void aTablePendingHereHoldsBackTheTablesThatRestOnIt() throws Exception {
        grant("API_1");
        started();
        // Row 3 of Tab_IVA is queued as new.
        apiutils._prepataagg_tabella(main.processBA, 3, "N", "Tab_IVA");
        Host.idle(300000);
        Host.until(() -> syncservice._timersync_lv2.getEnabled());
        // Tab_IVA itself is still fetched, but Tab_RepartiReg and Tab_Ingredienti are not.
        assertFalse(sent("GET /Tabelle/46?IDDisp=207&Tabella=Tab_IVA").isEmpty());
        assertTrue(sent("GET /Tabelle/46?IDDisp=207&Tabella=Tab_RepartiReg").isEmpty());
        assertTrue(sent("GET /Tabelle/46?IDDisp=207&Tabella=Tab_Ingredienti").isEmpty());
    }

    @Test
    public void whatTheServerDoesNotGrantStaysOff() throws Exception {
        // Only the Canoni row is set; no module row is added.
        cloud.table("Canoni").put(new JSONObject().put("codice", "CAN1").put("Aggiornamenti", "N").put("Versione", "2.0").put("Servizi", new JSONArray("[\"API_1\",\"API_2\"]")));
        started();
        main._mod_tablet = "I";
        // a subscription exists on the server, but no module of this company names it
        assertEquals("0", one("SELECT count(*) FROM Archivio_Moduli"));
        assertFalse(main._servizio1);
        assertFalse(main._servizio2);
        utils._scrivi_log(main.processBA, "Apertura cassa", "1", 3, "S", "");
        assertEquals("0", one("SELECT count(*) FROM Sinc_Log_Operatori"));
        // This unsent sale would go out with a granted subscription.
        Host.sql("INSERT INTO Vendite_Testa (ID_Azienda, NumDoc, nCassa, Inviata) VALUES (46, 501, 15, '0')");
        Host.idle(300000);
        Host.until(() -> syncservice._timersync_lv2.getEnabled());
        // With nothing granted, neither a table download nor a sale send is made.
        assertTrue(sent("GET /Tabelle/").isEmpty());
        assertTrue(sent("POST /Vendite/").isEmpty());
    }
}
