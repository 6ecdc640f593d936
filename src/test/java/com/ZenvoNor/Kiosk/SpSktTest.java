package com.ZenvoNor.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** sp_skt, the kiosk's link to the server terminal (mode "C"), against a serversocketmanager on 27800. */
@RunWith(RobolectricTestRunner.class)
public class SpSktTest {
    @After
    public void stop() throws Exception {
        Peer.stop();
    }

    private static String ask(String sql) {
        return main._ssql.ExecQuerySingleResult(sql);
    }

    /** Starts the kiosk in mode "C" linked to a listening server end. */
    static void kiosk(boolean zip) throws Exception {
        Host.newProcess();
        Host.config("Mod_Tablet=C", "Mod_IP=127.0.0.1", "To_Zip=" + zip, "IDPuntoVendita=3");
        Peer.listen(27800, zip);
        Robolectric.buildActivity(main.class).setup();
    }

    @Test
    public void queuedOrderAndUnsentSaleAreSentAndMarkedOnOk() throws Exception {
        kiosk(true);
        main._ssql.ExecNonQuery("INSERT INTO Ordine_Testa (ID_Ordine, ID_Azienda, TotaleO) VALUES (5, 46, 12.5)");
        utils._creajson_ordine(main.processBA, 5, false);
        main._ssql.ExecNonQuery("INSERT INTO Vendite_Testa (NumDoc, TotaleV, Inviata) VALUES (12, 7.5, '0')");
        Peer.answer = s -> s.startsWith("#ORDINE#") ? "#OK#" + s.split("#")[2]
                : s.startsWith("#VENDITA#") ? "#OK##VENDITA#" + new JSONObject(s.substring(9)).getJSONObject("Vendite_Testa").getString("numdoc")
                : null;
        Host.runStarted();
        assertTrue(Host.until(() -> anywheresoftware.b4a.keywords.Common.File.ListFiles(main._dirskt).getSize() == 0
                && ask("SELECT Inviata FROM Vendite_Testa WHERE NumDoc = 12").equals("1"), 20000));
        String order = Peer.got.stream().filter(s -> s.startsWith("#ORDINE#")).findFirst().get();
        assertTrue(order, order.matches("(?s)#ORDINE#\\d{8}_\\d{6}_Ordine_5\\.JSON#\\{.*\"TotaleO\": 12.5.*"));
    }
}
