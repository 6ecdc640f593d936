/*
 * Stand-in for a network receipt printer (ESC/POS over raw TCP, port 9100 by default): it listens
 * on localhost, takes one connection after the other and keeps every byte it is sent.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class NetworkPrinter implements Closeable {
    private final ServerSocket server;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private int connections;

    public NetworkPrinter() throws IOException {
        this(9100);
    }

    /** Listens on the port (0: any free port, see getPort). */
    public NetworkPrinter(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::serve, "NetworkPrinter-" + server.getLocalPort());
        t.setDaemon(true);
        t.start();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept(); InputStream in = s.getInputStream()) {
                synchronized (this) {
                    connections++;
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    synchronized (this) {
                        received.write(buffer, 0, n);
                    }
                }
            } catch (IOException e) {
                // the connection ended or the printer was switched off
            }
        }
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** How many connections the printer has taken so far. */
    public synchronized int connections() {
        return connections;
    }

    /** Every byte received so far, in order. */
    public synchronized byte[] bytes() {
        return received.toByteArray();
    }

    /** The bytes received so far, read as UTF-8 (as the app writes its text). */
    public String text() {
        return new String(bytes(), StandardCharsets.UTF_8);
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
