/*
 * Stand-in for the B4A runtime's network sockets (outside code, written from its callers): real
 * TCP sockets; connecting and accepting run on their own threads and raise <name>_connected and
 * <name>_newconnection on the main looper.
 */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class SocketWrapper {
    private String eventName;
    private Socket socket;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
        Close();
    }

    public boolean IsInitialized() {
        return eventName != null;
    }

    public void Connect(final BA ba, final String host, final int port, final int timeout) {
        final Socket s = new Socket();
        socket = s;
        new Thread(new Runnable() {
            public void run() {
                boolean ok;
                try {
                    s.connect(new InetSocketAddress(host, port), timeout == 0 ? 30000 : timeout);
                    ok = true;
                } catch (final IOException e) {
                    ok = false;
                    BA.handler.post(new Runnable() {
                        public void run() {
                            ba.setLastException(e);
                        }
                    });
                }
                final boolean success = ok;
                BA.handler.post(new Runnable() {
                    public void run() {
                        ba.raiseEvent(SocketWrapper.this, eventName + "_connected", success);
                    }
                });
            }
        }, "Socket-" + eventName).start();
    }

    public boolean getConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    public SocketInputStream getInputStream() throws IOException {
        return new SocketInputStream(socket.getInputStream());
    }

    public SocketOutputStream getOutputStream() throws IOException {
        return new SocketOutputStream(socket.getOutputStream());
    }

    public void Close() {
        try {
            if (socket != null)
                socket.close();
        } catch (IOException e) {
        }
        socket = null;
    }

    /** The socket's input stream, also reachable as a stream wrapper through getObject(). */
    public static class SocketInputStream extends FilterInputStream {
        SocketInputStream(InputStream in) {
            super(in);
        }

        public InputStream getObject() {
            return this;
        }
    }

    public static class SocketOutputStream extends FilterOutputStream {
        SocketOutputStream(OutputStream out) {
            super(out);
        }

        public OutputStream getObject() {
            return this;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
        }
    }

    public static class ServerSocketWrapper {
        private BA ba;
        private String eventName;
        private ServerSocket server;
        private int port;

        public void Initialize(BA ba, int port, String eventName) throws IOException {
            this.ba = ba;
            this.port = port;
            this.eventName = eventName.toLowerCase(BA.cul);
            Close();
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(port));
        }

        public boolean IsInitialized() {
            return server != null;
        }

        /** Accepts one connection and raises <name>_newconnection; call again for the next one. */
        public void Listen() {
            final ServerSocket s = server;
            new Thread(new Runnable() {
                public void run() {
                    final SocketWrapper w = new SocketWrapper();
                    boolean ok;
                    try {
                        w.socket = s.accept();
                        w.eventName = eventName;
                        ok = true;
                    } catch (IOException e) {
                        if (s.isClosed())
                            return;
                        ok = false;
                    }
                    final boolean success = ok;
                    BA.handler.post(new Runnable() {
                        public void run() {
                            ba.raiseEvent(ServerSocketWrapper.this, eventName + "_newconnection", success, w);
                        }
                    });
                }
            }, "ServerSocket-" + port).start();
        }

        /** The first IPv4 address of this machine that is not the loopback one, else the loopback one. */
        public String GetMyIP() throws IOException {
            for (java.net.NetworkInterface n : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces()))
                for (java.net.InetAddress a : java.util.Collections.list(n.getInetAddresses()))
                    if (a instanceof java.net.Inet4Address && !a.isLoopbackAddress())
                        return a.getHostAddress();
            return "127.0.0.1";
        }

        public void Close() {
            try {
                if (server != null)
                    server.close();
            } catch (IOException e) {
            }
            server = null;
        }
    }
}
