package com.ZenvoNor.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import standin.CloudServer;

/** The licence form at start: the key check, registration and removal (refused), the demo button, the expiry check. */
@RunWith(RobolectricTestRunner.class)
public class LicenceFormTest {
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

    /**
     * The key file in the app's internal files dir, written here by the tests that need a key at
     * start.
     */
    static File key() {
        return new File(Host.app().getFilesDir(), "License.key");
    }

    /**
     * The form counts as shown while its shadow panel is a direct child of main's activity view; a
     * null panel means the form was never built.
     */
    static boolean formShown() {
        View panel = main.mostCurrent._lic._panelshadow.getObject();
        return panel != null && panel.getParent() == main.mostCurrent._activity.getObject();
    }

    static String message(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    @Test
    public void missingOrMalformedKeyShowsTheForm() throws Exception {
        Robolectric.buildActivity(main.class).setup();
        assertTrue(formShown());
        // 16 characters whose check characters do not match their parts
        Host.newProcess();
        // The key is written after the second newProcess so that the new start finds it; idling
        // lets posted work run before the check.
        Files.write(key().toPath(), "00046a000207a15a".getBytes());
        Robolectric.buildActivity(main.class).setup();
        Host.idle(100);
        assertTrue(formShown());
    }

    @Test
    public void registrationIsRefusedAndTheFormStays() throws Exception {
        Robolectric.buildActivity(main.class).setup();
        licenceform lic = main.mostCurrent._lic;
        // The four boxes' texts are joined in order into the key sent, as the request-body check
        // below shows: "abcdefghijklmnop".
        lic._txt_space1.setText("abcd");
        lic._txt_space2.setText("efgh");
        lic._txt_space3.setText("ijkl");
        lic._txt_space4.setText("mnop");
        lic._btn_conferma.getObject().performClick();
        // The answer comes over HTTP, so services and the looper are run until a dialog appears,
        // failing after 60 s.
        Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Licenza inserita non valida", message(ShadowAlertDialog.getLatestAlertDialog()));
        assertTrue(cloud.received.get(0).startsWith("POST /Licenses/ "));
        assertTrue(cloud.received.get(0).contains("\"Licenza\":\"abcdefghijklmnop\""));
        // A refused registration writes no key file, and the form stays up.
        assertFalse(key().exists());
        assertTrue(formShown());
    }

    @Test
    public void demoPassesTheExpiryCheckAndStartsTheImport() throws Exception {
        // Appends to the config.ini that Host.cloud() wrote, keeping its cloud settings and adding
        // Mod_Tablet=C.
        Files.write(new File(Host.app().getExternalFilesDir(null), "config.ini").toPath(), "Mod_Tablet=C\n".getBytes(),
                java.nio.file.StandardOpenOption.APPEND);
        Robolectric.buildActivity(main.class).setup();
        main.mostCurrent._lic._btn_demo.getObject().performClick();
        Host.idle(100);
        assertFalse(formShown());
        assertEquals("46", main._company_id);
        // with no licence key the expiry check answers valid without asking the server
        assertTrue(cloud.received.isEmpty());
        // Drains the services main has asked to start; none of them is run, only their class names
        // are collected.
        java.util.List<String> started = new java.util.ArrayList<String>();
        for (android.content.Intent in; (in = shadowOf(Host.app()).getNextStartedService()) != null;)
            started.add(in.getComponent().getClassName());
        assertTrue(started.contains(importainavvio.class.getName()));
        // a kiosk's link to the server terminal starts once the licence has given its number
        assertTrue(started.contains(sp_skt.class.getName()));
    }

    @Test
    public void removingTheLicenceIsRefused() throws Exception {
        Files.write(key().toPath(), "abcdefghijklmnop".getBytes());
        Robolectric.buildActivity(main.class).setup();
        // Calls the removal sub directly, then confirms with the positive button of the question
        // it shows.
        main.mostCurrent._lic._disassocialicenza(main.getObject());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The answer is the first dialog other than the question.
        Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        assertEquals("Impossibile disassociare la licenza", message(ShadowAlertDialog.getLatestAlertDialog()));
        assertTrue(cloud.received.get(0).startsWith("DELETE /Licenses/ "));
        assertTrue(cloud.received.get(0).contains("\"Licenza\":\"abcdefghijklmnop\""));
        // The refused removal keeps the key file.
        assertTrue(key().exists());
    }
}
