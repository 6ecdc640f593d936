/*
 * Checks that main, started with a config.ini, reads its settings into its globals and opens its
 * database. It also checks that main asks for starter, which Host.runStarted() then creates so
 * that starter's process globals are set.
 */
package com.ZenvoNor.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    @Test
    public void startReadsConfigAndStartsStarter() throws Exception {
        Host.config("Mod_Tablet=I", "Mod_IP=127.0.0.1", "IDPuntoVendita=7", "To_Zip=true");
        Robolectric.buildActivity(main.class).setup();
        assertEquals("I", main._mod_tablet);
        assertEquals("127.0.0.1", main._mod_ip);
        assertEquals(7, main._idpuntovendita);
        assertTrue(main._to_zip);
        assertTrue(main._dirskt.startsWith(main._targetdir));
        assertTrue(main._ssql.IsInitialized());
        // Robolectric only records the start, so starter's globals stay null until this runs it.
        Host.runStarted();
        assertNotNull(starter.processBA);
        assertNotNull(starter.mostCurrent);
    }
}
