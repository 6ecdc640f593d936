/*
 * The logs are sent to an Apache FtpServer on loopback. It has one user, FtpLog, with write
 * permission and a temporary root that holds a Log folder. run() starts syncservice pointed at
 * that server, writes an operator log line and an error file, queues one log request on the
 * CloudServer and asks syncservice to act on it. With the password the server accepts, a single
 * zip arrives holding config.ini, the error file, the FTP log and a nested database zip. With any
 * other password, the failed login is logged and nothing arrives.
 */
package com.ZenvoNor.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import standin.CloudServer;

/** The support upload of the logs (logutils) when the cloud asks for them, to a real FTP server (Apache FtpServer) on this machine. */
@RunWith(RobolectricTestRunner.class)
public class SupportLogTest {
    CloudServer cloud;
    FtpServer ftp;
    File root;

    @Before
    public void start() throws Exception {
        Host.newProcess();
        cloud = Host.cloud();
    }

    @After
    public void stop() {
        ftp.stop();
        cloud.stop();
    }

    /** The FTP server, whose user FtpLog has that password, and syncservice running with the settings pointing at it; the device's logs; support asks for them. */
    void run(String password) throws Exception {
        // Each run gets a fresh root. Log is made beforehand so listFiles returns an array, empty
        // when nothing arrived, instead of null.
        root = Files.createTempDirectory("ftplog").toFile();
        new File(root, "Log").mkdirs();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 lets the system pick a free port, which is read back from the listener after the
        // server has started.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("FtpLog");
        user.setPassword(password);
        user.setHomeDirectory(root.getPath());
        // Write permission lets FtpLog store the uploaded zip.
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(user);
        ftp = factory.createServer();
        ftp.start();
        Host.syncService(cloud, "FTPLog=127.0.0.1", "FTPLogPorta=" + factory.getListener("default").getPort());
        // This text must turn up in the FTP log entry of the uploaded zip.
        dbutils._scrivilog(main.processBA, main._targetdir, "stampa comanda 42");
        File ext = Host.app().getExternalFilesDir(null);
        new File(ext, "Error_Logs").mkdirs();
        Files.write(new File(ext, "Error_Logs/errore.txt").toPath(), "NullPointerException".getBytes());
        // Queues one log request, which the call below makes syncservice import and handle.
        cloud.logRequests.add("46/207");
        syncservice._importarichiestainviolog(null);
    }

    /**
     * Reads each entry of an in-memory zip into a map sorted by name; readAllBytes reads to the
     * end of the current entry. It is used again on the nested database zip.
     */
    static Map<String, byte[]> unzip(byte[] zip) throws Exception {
        Map<String, byte[]> entries = new TreeMap<String, byte[]>();
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        for (ZipEntry e; (e = in.getNextEntry()) != null;)
            entries.put(e.getName(), in.readAllBytes());
        return entries;
    }

    @Test
    public void logsZippedAndUploaded() throws Exception {
        run("YOUR_FTP_PASSWORD");
        assertTrue(Host.until(() -> !Host.logged("FINE UPLOAD").isEmpty(), 20000));
        File[] sent = new File(root, "Log").listFiles();
        assertEquals(1, sent.length);
        // The name holds 46, KIOSK and 15, then eight digits, "T" and four digits.
        assertTrue(sent[0].getName(), sent[0].getName().matches("46_KIOSK_15_\\d{8}T\\d{4}\\.zip"));
        Map<String, byte[]> zip = unzip(Files.readAllBytes(sent[0].toPath()));
        // The four entries are config.ini, errore.txt, the FTP log and Genial_Food.bak; the name
        // set is the failure message.
        assertEquals(zip.keySet().toString(), 4, zip.size());
        assertTrue(new String(zip.get("config.ini")).contains("FTPLog=127.0.0.1"));
        assertEquals("NullPointerException", new String(zip.get("errore.txt")));
        String log = zip.keySet().stream().filter(n -> n.startsWith("FTP_LOG15_")).findFirst().get();
        assertTrue(log, log.matches("FTP_LOG15_\\d{8}_\\d{4}\\.TXT"));
        assertTrue(new String(zip.get(log)).contains("stampa comanda 42"));
        // the database, zipped on its own
        byte[] db = unzip(zip.get("Genial_Food.bak")).get("Genial_Food.db");
        // "SQLite format 3" is the start of the 16-byte header of every SQLite database file.
        assertEquals("SQLite format 3", new String(db, 0, 15));
    }

    @Test
    public void refusedLoginUploadsNothing() throws Exception {
        // A password other than the user's makes the login fail.
        run("altra");
        assertTrue(Host.until(() -> !Host.logged("java.io.IOException: FTP login failed").isEmpty(), 20000));
        // Nothing reached the Log folder.
        assertEquals(0, new File(root, "Log").listFiles().length);
    }
}
