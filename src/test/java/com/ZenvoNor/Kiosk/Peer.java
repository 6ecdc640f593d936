package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The other terminal in the socket tests: the project's own socket manager (a serversocketmanager
 * where the kiosk is the client, a clientsocketmanager where it is the server), raising its
 * events "Peer_*" to the subs below. It keeps what it receives and answers with what the test's
 * answer function computes from it (nothing when that gives null).
 */
public final class Peer {
    public static final List<String> got = Collections.synchronizedList(new ArrayList<String>());
    public static Answer answer = s -> null;

    public interface Answer {
        String apply(String received) throws Exception;
    }
    static serversocketmanager server;
    static clientsocketmanager client;

    private static BA module() {
        got.clear();
        answer = s -> null;
        BA ba = new BA(Host.app(), null, null, "com.ZenvoNor.Kiosk", "com.ZenvoNor.Kiosk.Peer");
        ba.loadHtSubs(Peer.class);
        return ba;
    }

    /** A listening server end on the port. */
    public static serversocketmanager listen(int port, boolean zip) throws Exception {
        BA ba = module();
        client = null;
        server = new serversocketmanager();
        server._initialize(ba, ba, "Peer", zip);
        server._start(port);
        return server;
    }

    /** A client end that keeps connecting to the port on this machine. */
    public static clientsocketmanager connect(int port, boolean zip) throws Exception {
        BA ba = module();
        server = null;
        client = new clientsocketmanager();
        client._initialize(ba, ba, "Peer", zip);
        client._start("127.0.0.1", port);
        return client;
    }

    public static void send(String s) throws Exception {
        if (server != null)
            server._sendstream(s);
        else
            client._sendstring(s);
    }

    public static String _peer_newstring(String s) throws Exception {
        got.add(s);
        String reply = answer.apply(s);
        if (reply != null)
            send(reply);
        return "";
    }

    public static String _peer_jsonaccepted(String s) throws Exception {
        return _peer_newstring(s);
    }

    public static void stop() throws Exception {
        if (server != null)
            server._stop();
        if (client != null)
            client._stop();
        server = null;
        client = null;
    }
}
