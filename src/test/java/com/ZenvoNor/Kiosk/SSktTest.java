/*
 * Checks that s_skt, the server terminal's listeners, delivers queued files to devices, records
 * caller-ID calls, runs remote SQL and frames its messages. Each test starts a fresh server
 * through server(), which inserts the device rows and then completes main's start-up import. It
 * then links peers to the listeners' ports, either Peer's clientsocketmanagers or a Raw socket
 * framing by hand. Host.until waits for a visible effect: a device folder under main._dirskt
 * emptying, a table row, or a reply in Peer.got or Raw.frames. stop() tears all of this down after
 * every test.
 */
package com.ZenvoNor.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.keywords.Common;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** s_skt, the server terminal's listeners (mode "I"), against clientsocketmanagers as the other devices. */
@RunWith(RobolectricTestRunner.class)
public class SSktTest {
    @After
    public void stop() throws Exception {
        // Peer goes first, then the three listening sockets are closed so the next test's server
        // can bind the same ports, then the caller-ID stream and every manager of each device
        // kind.
        Peer.stop();
        for (anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper s : new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper[] {
                s_skt._reqsocket, s_skt._binsocket, s_skt._cidsocket})
            s.Close();
        s_skt._cid_str.Close();
        for (serversocketmanager[] a : new serversocketmanager[][] {s_skt._chiamante, s_skt._remoteviewer, s_skt._cameriere, s_skt._slave,
                s_skt._kiosk, s_skt._mmenu, s_skt._callerid})
            for (serversocketmanager m : a)
                m._stop();
        // server() sets the company directly, so it is cleared here rather than left for the next
        // test.
        main._company_id = "";
    }

    /**
     * Returns the single value as a string, so sums and prices compare as text, e.g. "3.5" or "2".
     */
    private static String ask(String sql) {
        return main._ssql.ExecQuerySingleResult(sql);
    }

    /** Starts the server terminal of company 46, point of sale 3, with its devices ("TYPE,progressivo,ModalitaCassa"). */
    static void server(boolean zip, String... devices) throws Exception {
        Host.newProcess();
        Host.config("Mod_Tablet=I", "To_Zip=" + zip, "IDPuntoVendita=3");
        Robolectric.buildActivity(main.class).setup();
        main._company_id = "46"; // the licensed company, as the licence check sets it
        for (String d : devices) {
            String[] f = d.split(",");
            // A two-field spec gets an empty ModalitaCassa: "KIOSK,61" inserts ("KIOSK", "61",
            // "").
            main._ssql.ExecNonQuery2("INSERT INTO Tab_DispositiviApp (IDAzienda, IDPuntoVendita, Tipo_Applicativo, Progressivo, ModalitaCassa) VALUES (46, 3, ?, ?, ?)",
                    Common.ArrayToList(new Object[] {f[0], f[1], f.length > 2 ? f[2] : ""}));
        }
        // the devices are in, as at the end of the start-up import, where main starts s_skt
        main._importainavvio_completed();
        Host.runStarted();
    }

    @Test
    public void devicesOfTheStartUpImportAreServedOnTheFirstStart() throws Exception {
        Host.newProcess();
        standin.CloudServer cloud = Host.cloud("Mod_Tablet=I", "IDPuntoVendita=1");
        try {
            CloudImportTest.demoThroughTheImport();
            // the stand-in's kiosk, terminal 15, links up on its port
            clientsocketmanager kiosk = Peer.connect(27815, false);
            assertTrue(Host.until(() -> linked(kiosk) && s_skt._kiosk[0]._connected, 10000));
        } finally {
            cloud.stop();
        }
    }

    /** Queues a file for a device, in its folder under main._dirskt. */
    static void queue(int device, String name, String text) throws Exception {
        // The file name carries the device and kind, e.g. "61#A#", which the device echoes back in
        // its acknowledgement.
        Common.File.MakeDir(main._dirskt, "" + device);
        Common.File.WriteString(main._dirskt + "/" + device, name, text);
    }

    static boolean queued(int device) throws Exception {
        // True while any file is left; tests read its turning false as the device's
        // acknowledgement having deleted the file.
        return Common.File.ListFiles(main._dirskt + "/" + device).getSize() > 0;
    }

    static boolean linked(clientsocketmanager c) {
        // Both parts must hold: a connected socket whose stream is not yet initialized cannot
        // carry a message.
        return c._connsocket.getConnected() && c._connstream.IsInitialized();
    }

    @Test
    public void eachDeviceGetsItsFilesDeletedOnOk() throws Exception {
        server(true, "KIOSK,61", "CID,62", "MMENU,63");
        queue(61, "61#A#", "uno");
        queue(62, "62#B#", "due");
        queue(63, "63#C#", "tre");
        // a device acknowledges the file name, the text before the content
        Peer.answer = s -> "#OK#" + s.substring(0, 5);
        Peer.connect(27861, true);
        // The caller-ID device 62 listens on 27850 + 62 = 27912, unlike the kiosk and menu ports
        // 27861 and 27863.
        Peer.connect(27850 + 62, true);
        Peer.connect(27863, true);
        assertTrue(Host.until(() -> !queued(61) && !queued(62) && !queued(63), 20000));
        // containsAll ignores order, since the three links are served independently.
        assertTrue(Peer.got.containsAll(java.util.Arrays.asList("61#A#uno", "62#B#due", "63#C#tre")));
    }

    @Test
    public void listinoRequestIsExportedToTheDevice() throws Exception {
        server(true, "CID,62");
        main._ssql.ExecNonQuery("INSERT INTO Flag_Azienda (IDAzienda, GestioneCoperti) VALUES (46, 'S')");
        main._ssql.ExecNonQuery("INSERT INTO Archivio_Utenti (ID, IDAzienda, Nome) VALUES (4, 46, 'Ada')");
        // Only the export is acknowledged; any other message gets no answer.
        Peer.answer = s -> s.startsWith("62#EXPORT#") ? "#OK#62#EXPORT#1#1#" : null;
        clientsocketmanager phone = Peer.connect(27850 + 62, true);
        assertTrue(Host.until(() -> linked(phone), 10000));
        Peer.send(phone, "#LISTINO#62");
        assertTrue(Host.until(() -> Peer.got.size() > 0 && !queued(62), 20000));
        // The JSON starts after the 14-character header "62#EXPORT#1#1#" that the acknowledgement
        // also quotes.
        JSONObject export = new JSONObject(Peer.got.get(0).substring("62#EXPORT#1#1#".length()));
        assertEquals("S", export.getJSONArray("Tab_DispositiviApp").getJSONObject(0).getString("GestioneCoperti"));
        assertEquals("Ada", export.getJSONArray("Archivio_Utenti").getJSONObject(0).getString("Nome"));
        assertTrue(export.has("Anagrafica_EntitaContabili") && export.has("Archivio_DispositiviSeriali"));
    }

    /** A caller-ID device reporting one call on 29000 (prefix framing, plain text). */
    static clientsocketmanager call(String message) throws Exception {
        clientsocketmanager cid = Peer.connect(29000, false);
        assertTrue(Host.until(() -> linked(cid), 10000));
        Peer.send(cid, message);
        return cid;
    }

    @Test
    public void callerIdCallIsRecorded() throws Exception {
        server(false);
        call("#CHIAMATA#RINGING#3331234567#");
        assertTrue(Host.until(() -> Peer.got.contains("#CHIAMATA#OK#"), 10000));
        // The first call gets ID 1, is stored under company 46 and has Inviata 0.
        assertEquals("1|46|3331234567|RINGING|0", ask("SELECT ID||'|'||IDAzienda||'|'||Numero||'|'||Stato||'|'||Inviata FROM Archivio_Chiamate"));
        assertEquals("Nuova chiamata in arrivo", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals("IncomingCall_AggiornaView")));
    }

    @Test
    public void remoteSqlRunsEachStatement() throws Exception {
        // The third field sets ModalitaCassa to S for the remote viewer 64, which listens on 1395
        // + 64 = 1459.
        server(true, "REVI,64,S");
        main._ssql.ExecNonQuery("INSERT INTO Listino (ID_Prodotto, Prezzo) VALUES (101, 2)");
        // the remote viewer always talks plain text, whatever To_Zip says
        clientsocketmanager viewer = Peer.connect(1395 + 64, false);
        assertTrue(Host.until(() -> linked(viewer), 10000));
        // Four statements separated by semicolons: the INSERT is repeated on purpose and the
        // DELETE matches no row.
        Peer.send(viewer, "1#UPDATE Listino SET Prezzo = 3.5 WHERE ID_Prodotto = 101;"
                + "INSERT INTO Tab_Conti (ID, NomeConto) VALUES (9, 'Banco');INSERT INTO Tab_Conti (ID, NomeConto) VALUES (9, 'Banco');"
                + "DELETE FROM Listino WHERE ID_Prodotto = 0");
        assertTrue(Host.until(() -> ask("SELECT Prezzo FROM Listino WHERE ID_Prodotto = 101").equals("3.5"), 10000));
        // Two rows means each statement ran on its own, the repeated INSERT included.
        assertEquals("2", ask("SELECT COUNT(*) FROM Tab_Conti WHERE NomeConto = 'Banco'"));
    }

    @Test
    public void deviceThatDroppedItsLinkGetsItsFilesOnTheNextOne() throws Exception {
        server(true, "KIOSK,61");
        clientsocketmanager first = Peer.connect(27861, true);
        assertTrue(Host.until(() -> linked(first) && s_skt._kiosk[0]._connected, 10000));
        first._stop();
        // The server must see the drop before the file is queued, so the file waits for the next
        // link instead of going down the dead one.
        assertTrue(Host.until(() -> !s_skt._kiosk[0]._connected, 10000));
        queue(61, "61#A#", "uno");
        Peer.answer = s -> "#OK#" + s.substring(0, 5);
        Peer.connect(27861, true);
        assertTrue(Host.until(() -> !queued(61), 20000));
    }

    @Test
    public void callWithoutNumberIsNotRecordedAndTheNextOneIs() throws Exception {
        server(false);
        // a withheld number: the split drops the empty last field
        call("#CHIAMATA#RINGING##");
        // The server ends the link after a call without a number.
        assertTrue(Host.until(() -> Peer.terminated == 1, 10000));
        call("#CHIAMATA#IDLE#3337654321#");
        assertTrue(Host.until(() -> Peer.got.contains("#CHIAMATA#OK#"), 10000));
        assertEquals("3337654321|IDLE", ask("SELECT GROUP_CONCAT(Numero||'|'||Stato) FROM Archivio_Chiamate"));
        // Only the second call was answered, so the first produced neither a row nor a reply.
        assertEquals(1, Peer.got.size());
    }

    /** A device speaking the framing by hand: each message behind its length, 4 bytes big-endian; it keeps the frames it reads. */
    static class Raw {
        final java.net.Socket socket;
        /**
         * Filled by the reader thread and read by the test thread, hence the synchronized list.
         */
        final java.util.List<byte[]> frames = java.util.Collections.synchronizedList(new java.util.ArrayList<byte[]>());

        Raw(int port) throws Exception {
            socket = new java.net.Socket("127.0.0.1", port);
            new Thread(() -> {
                try {
                    java.io.DataInputStream in = new java.io.DataInputStream(socket.getInputStream());
                    while (true) {
                        // DataInputStream.readInt reads the 4-byte big-endian length; readFully
                        // then blocks until the whole payload is in.
                        byte[] b = new byte[in.readInt()];
                        in.readFully(b);
                        frames.add(b);
                    }
                } catch (Exception e) {
                }
            }).start();
        }

        void write(byte[] b) throws Exception {
            socket.getOutputStream().write(b);
            socket.getOutputStream().flush();
        }
    }

    static byte[] frame(byte[] b) {
        // A 3-byte message becomes 7 bytes: 00 00 00 03 followed by the payload.
        return java.nio.ByteBuffer.allocate(4 + b.length).putInt(b.length).put(b).array();
    }

    static String inflate(byte[] b) throws Exception {
        java.util.zip.Inflater inf = new java.util.zip.Inflater();
        inf.setInput(b);
        byte[] out = new byte[4096];
        int n = inf.inflate(out);
        // A message longer than 4096 bytes would leave the inflater unfinished and fail here
        // rather than be cut short.
        assertTrue(inf.finished());
        return new String(out, 0, n, "UTF-8");
    }

    @Test
    public void messageSplitAcrossReadsIsOneMessageAndTheReplyIsFramed() throws Exception {
        server(false);
        Raw cid = new Raw(29000);
        byte[] m = frame("#CHIAMATA#RINGING#3330001111#".getBytes("UTF-8"));
        // Ten bytes are the 4-byte length and the first 6 payload bytes, so the message is split
        // inside its text.
        cid.write(java.util.Arrays.copyOf(m, 10));
        // The condition is never true, so this only lets 300 ms pass with the server holding a
        // partial message.
        Host.until(() -> false, 300);
        cid.write(java.util.Arrays.copyOfRange(m, 10, m.length));
        assertTrue(Host.until(() -> cid.frames.size() == 1, 10000));
        // The reply comes back framed even though the device sent no compressed data.
        assertEquals("#CHIAMATA#OK#", new String(cid.frames.get(0), "UTF-8"));
        assertEquals("3330001111", ask("SELECT Numero FROM Archivio_Chiamate"));
        cid.socket.close();
    }

    @Test
    public void kioskLinksAreCompressedWithToZipAndTheRemoteViewerIsPlain() throws Exception {
        server(true, "KIOSK,61", "REVI,64,S");
        queue(61, "61#A#", "uno");
        Raw kiosk = new Raw(27861);
        Raw viewer = new Raw(1395 + 64);
        assertTrue(Host.until(() -> kiosk.frames.size() > 0 && viewer.frames.size() > 0, 20000));
        // The viewer's first frame is readable as plain text although To_Zip is true.
        assertEquals("#KEEPALIVE#", new String(viewer.frames.get(0), "UTF-8"));
        // Kiosk frames are deflated; any one of them may carry the file, since others can come
        // first.
        assertTrue(Host.until(() -> kiosk.frames.stream().anyMatch(f -> {
            try {
                return inflate(f).equals("61#A#uno");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }), 10000));
        java.util.zip.Deflater d = new java.util.zip.Deflater();
        d.setInput("#OK#61#A#".getBytes("UTF-8"));
        d.finish();
        byte[] ok = new byte[64];
        // 64 bytes is room enough for the deflated 9-byte acknowledgement; copyOf keeps only the
        // bytes deflate produced.
        kiosk.write(frame(java.util.Arrays.copyOf(ok, d.deflate(ok))));
        assertTrue(Host.until(() -> !queued(61), 10000));
        kiosk.socket.close();
        viewer.socket.close();
    }
}
