package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The other terminals in the socket tests: the project's own socket managers (a
 * serversocketmanager where the kiosk is the client, clientsocketmanagers where it is the server),
 * raising their events "Peer_*" to the subs below. They keep what they receive and answer through
 * the manager that received it with what the test's answer computes (nothing when it gives null).
 */
public final class Peer {
    /**
     * Synchronized so that adds from the socket managers do not race with the test thread's reads.
     */
    public static final List<String> got = Collections.synchronizedList(new ArrayList<String>());
    public static Answer answer = s -> null;
    /** Links the other side closed. */
    public static int terminated;
    private static final List<Object> ends = new ArrayList<Object>();
    private static BA ba;

    public interface Answer {
        String apply(String received) throws Exception;
    }

    private static BA module() {
        // A BA is made only for the first end after start or stop. Later ends share it, so all of
        // them raise events to the same subs.
        if (ends.isEmpty()) {
            ba = new BA(Host.app(), null, null, "com.ZenvoNor.Kiosk", "com.ZenvoNor.Kiosk.Peer");
            ba.loadHtSubs(Peer.class);
        }
        return ba;
    }

    /** A listening server end on the port. */
    public static serversocketmanager listen(int port, boolean zip) throws Exception {
        serversocketmanager s = new serversocketmanager();
        // module() comes first among the arguments, so ba is set before it is read as the next
        // one. Otherwise it would be null or the previous BA.
        s._initialize(module(), ba, "Peer", zip);
        s._start(port);
        ends.add(s);
        return s;
    }

    /** A client end that keeps connecting to the port on this machine. */
    public static clientsocketmanager connect(int port, boolean zip) throws Exception {
        clientsocketmanager c = new clientsocketmanager();
        c._initialize(module(), ba, "Peer", zip);
        c._start("127.0.0.1", port);
        ends.add(c);
        return c;
    }

    /** Sends through the given end, or through the first one. */
    public static void send(Object end, String s) throws Exception {
        // With no end open yet, ends.get(0) throws.
        end = end == null ? ends.get(0) : end;
        if (end instanceof serversocketmanager)
            ((serversocketmanager) end)._sendstream(s);
        else
            ((clientsocketmanager) end)._sendstring(s);
    }

    public static String _peer_newstring(String s) throws Exception {
        got.add(s);
        String reply = answer.apply(s);
        // BA.senderHolder holds the manager raising this event, so the reply goes back on the same
        // link.
        if (reply != null)
            send(BA.senderHolder.get(), reply);
        return "";
    }

    public static String _peer_jsonaccepted(String s) throws Exception {
        return _peer_newstring(s);
    }

    public static String _peer_terminated() {
        terminated++;
        return "";
    }

    /** Closes every end and forgets what they received. */
    public static void stop() throws Exception {
        for (Object end : ends) {
            if (end instanceof serversocketmanager)
                ((serversocketmanager) end)._stop();
            else
                ((clientsocketmanager) end)._stop();
        }
        // Emptying ends makes the next listen or connect build a fresh BA.
        ends.clear();
        got.clear();
        terminated = 0;
        answer = s -> null;
    }
}
