/*
 * Drives main's update dialog under Robolectric against a real FTP server on the loopback address.
 * Each test starts a fresh Host process and an FTP server whose user home holds one release
 * package, then writes that server's address and bound port into the kiosk settings. install
 * builds main, fills a view_appupdate release record, presses INSTALLA, then alternates short
 * sleeps with Host.idle, since the transfer runs on a real socket while the Robolectric looper
 * only moves when idled. The tests check the install intent, the stored file and the restart
 * alarm, the error path for an unknown release, and the start at boot.
 */
package com.ZenvoNor.Kiosk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * Started in startServer and stopped in stopServer, so every test gets its own server.
     */
    private FtpServer server;
    /**
     * The payload only has to round-trip: the downloaded file is compared with it byte for byte.
     */
    private final byte[] apk = "PK\3\4 GenialKiosk 1.2.3".getBytes();

    /** The update server: a real FTP server on this machine, with the package of release 1.2.3. */
    @Before
    public void startServer() throws Exception {
        // Runs first so that state left by an earlier test does not reach this one.
        Host.newProcess();
        File root = Files.createTempDirectory("ftp").toFile();
        // The version's dots become underscores in the folder name; 9.9.9 has no folder here,
        // which failedListing relies on.
        File release = new File(root, "Release/GenialKiosk/1_2_3");
        release.mkdirs();
        Files.write(new File(release, "GenialKiosk.apk").toPath(), apk);
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 lets the system pick a free port, which is read back once the server has started.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("FTP_USERNAME");
        user.setPassword("FTP_PASSWORD");
        user.setHomeDirectory(root.getPath());
        // The user is saved into a fresh user manager so that a login with these names succeeds.
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(user);
        server = factory.createServer();
        server.start();
        // Written only after start, because the real port is known only once the listener is
        // bound.
        Host.config("FTPAggiornamenti=127.0.0.1", "FTPAggiornamentiPorta=" + factory.getListener("default").getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private main activity;

    /** main's screen with the update dialog of that release, INSTALLA pressed, until the FTP work has ended. */
    private view_appupdate install(String version, BooleanSupplier done) throws Exception {
        // Kept in a field so that the tests can inspect the activities it started.
        activity = Robolectric.buildActivity(main.class).setup().get();
        view_appupdate._release release = new view_appupdate._release();
        release.Initialize();
        release.Versione = version;
        release.DataRilascio = "2024-05-02";
        release.Note = "Pagamento con carta più veloce.";
        view_appupdate dialog = new view_appupdate();
        dialog._initialize(activity.activityBA, activity._activity, release);
        assertEquals(version, dialog._lbl_versione.getText());
        dialog._btn_installa.getObject().performClick();
        // At most 400 rounds of about 10 ms plus idling; if done never holds, install returns
        // anyway and the test's assertions fail instead of hanging.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            Host.idle(10);
        }
        return dialog;
    }

    @Test
    public void updateDownloadedByFtpAndHandedToTheInstaller() throws Exception {
        // Peeking leaves the started intent queued, so the next line still receives it.
        install("1.2.3", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent in = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.INSTALL_PACKAGE", in.getAction());
        // The file name is derived from the version: 1.2.3 gives the _1_2_3 package under the
        // updates folder.
        assertEquals("content://com.ZenvoNor.Kiosk.provider/external/GenialKiosk/Aggiornamenti/GenialKiosk_1_2_3.apk", in.getDataString());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, in.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        File downloaded = new File(Environment.getExternalStorageDirectory(), "GenialKiosk/Aggiornamenti/GenialKiosk_1_2_3.apk");
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(autostart.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The restart is expected about 20 s after now, with 5 s of slack for test timing.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - (System.currentTimeMillis() + 20000)) < 5000);
    }

    @Test
    public void failedListing() throws Exception {
        // The work counts as ended once the newest alert is no longer the progress spinner, that
        // is, the error dialog has replaced it.
        view_appupdate dialog = install("9.9.9", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Impossibile scaricare l'aggiornamento. Controllare la connessione ad internet e riprovare.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A shadow panel with no parent means the update dialog was removed from the screen.
        assertNull(dialog._pnl_shadow.getObject().getParent());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mainStartedAtBootThroughAutostart() throws Exception {
        // The boot broadcast is delivered by idling, the components it started are run, and
        // Host.pass lets the delay before main's start elapse.
        Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.idle(10);
        Host.runStarted();
        Host.pass(600);
        Intent in = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(main.class.getName(), in.getComponent().getClassName());
    }
}
