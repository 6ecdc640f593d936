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
        cloud.table("Archivio_Moduli").put(new JSONObject("{\"IDAzienda\":46,\"tipo\":\"C\",\"codice\":\"CAN1\",\"scadenza\":\"2099-12-31\",\"idDispositivo\":207,\"versione\":\"\"}"));
        cloud.table("Canoni").put(new JSONObject().put("codice", "CAN1").put("Aggiornamenti", "N").put("Versione", "2.0").put("Servizi", new JSONArray(services)));
    }

    /** main started, "Procedi in demo" clicked, and the start-up import ended. */
    static void started() throws Exception {
        Robolectric.buildActivity(main.class).setup();
        main.mostCurrent._lic._btn_demo.getObject().performClick();
        Host.until(() -> scaricaimg.processBA != null);
    }

    static String one(String sql) {
        return main._ssql.ExecQuerySingleResult(sql);
    }

    @Test
    public void startUpTakesUsersModulesServicesAndPin() throws Exception {
        grant("API_1", "API_2");
        cloud.table("PinTecnico").put(new JSONObject("{\"IDAzienda\":46,\"PIN\":\"97531\"}"));
        cloud.tables.get("Archivio_Utenti").getJSONObject(0).put("Alias", "CASSA 1");
        long t0 = System.currentTimeMillis();
        started();
        System.out.println("START TOOK " + (System.currentTimeMillis() - t0));
        assertEquals("CASSA 1", one("SELECT Alias FROM Archivio_Utenti WHERE ID = 1"));
        assertEquals("CAN1", one("SELECT codice FROM Archivio_Moduli WHERE tipo = 'C'"));
        assertTrue(main._servizio1);
        assertTrue(main._servizio2);
        assertEquals("97531", main._pintecnico);
    }

    /** What the stand-in still has for this terminal (207) to take. */
    JSONObject toTake() throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(cloud.url() + "/Tabelle/DaAggiornare/46?IDDisp=207").openConnection();
        return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
    }

    @Test
    public void periodicSyncTakesWhatChangedAndConfirmsIt() throws Exception {
        grant("API_1");
        started();
        cloud.tables.get("Tab_IVA").getJSONObject(0).put("Alias", "IVA 22% ORD");
        cloud.tables.get("Tab_IVA_Descrizioni").getJSONObject(0).put("Descrizione", "Ordinaria");
        cloud.tables.get("Tab_PersProdotti").getJSONObject(1).put("IDTipo", 1);
        Host.idle(300000);
        Host.until(() -> syncservice._timersync_lv2.getEnabled());
        assertEquals("IVA 22% ORD", one("SELECT Alias FROM Tab_IVA WHERE ID = 1"));
        assertEquals("Ordinaria", one("SELECT Descrizione FROM Tab_IVA_Descrizioni WHERE IDTab = 1"));
        assertEquals("1", one("SELECT IDTipo FROM Tab_PersProdotti WHERE ID = 2"));
        // every row taken was confirmed: the server has none of those tables, products or users left for this terminal
        JSONObject left = toTake();
        assertFalse(left.getBoolean("Listino"));
        assertFalse(left.getBoolean("Utenti"));
        for (String r : cloud.received)
            if (r.contains("&Tabella="))
                assertFalse(r, left.getJSONArray("Tabelle").toString().contains("\"" + r.substring(r.indexOf("&Tabella=") + 9, r.lastIndexOf(' ')) + "\""));
    }
}
