/*
 * Stand-in for an Epson fiscal printer's FPMate web service (SOAP over HTTP, POST
 * /cgi-bin/fpmate.cgi): it listens on localhost, keeps every XML document it is sent and answers
 * with the printer's SOAP response. A well-formed non-fiscal document (beginNonFiscal ...
 * endNonFiscal) is printed: success="true", with the next receipt number and the date and time in
 * addInfo. Anything else is refused: success="false" with the reason in code.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class FpMatePrinter implements Closeable {
    private final HttpServer server;
    private final List<String> received = new ArrayList<String>();
    private int receiptNumber;

    /** Listens on the port (0: any free port, see getAddress). */
    public FpMatePrinter(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/cgi-bin/fpmate.cgi", this::handle);
        server.start();
    }

    /** host:port, as the app's setting wants it. */
    public String getAddress() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The XML documents received so far. */
    public synchronized List<String> received() {
        return new ArrayList<String>(received);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String xml = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reply;
        synchronized (this) {
            received.add(xml);
            reply = answer(xml);
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private String answer(String xml) {
        String code;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document d = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            boolean complete = d.getElementsByTagName("beginNonFiscal").getLength() == 1
                    && d.getElementsByTagName("endNonFiscal").getLength() == 1;
            code = complete ? "" : "EPTR_REC_EMPTY";
        } catch (Exception e) {
            code = "PARSER_ERROR";
        }
        StringBuilder r = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">\n<soapenv:Body>\n");
        if (code.isEmpty()) {
            receiptNumber++;
            Date now = new Date();
            // zRepNumber is always 1 here, whatever closings were made; the fiscal printer reports
            // its current Z report number.
            r.append("<response success=\"true\" code=\"\" status=\"2\">\n<addInfo>\n")
                    .append("<elementList>fiscalReceiptNumber,fiscalReceiptAmount,fiscalReceiptDate,fiscalReceiptTime,zRepNumber</elementList>\n")
                    .append("<fiscalReceiptNumber>").append(receiptNumber).append("</fiscalReceiptNumber>\n")
                    .append("<fiscalReceiptAmount>0,00</fiscalReceiptAmount>\n")
                    .append("<fiscalReceiptDate>").append(new SimpleDateFormat("d/M/yyyy").format(now)).append("</fiscalReceiptDate>\n")
                    .append("<fiscalReceiptTime>").append(new SimpleDateFormat("HH:mm").format(now)).append("</fiscalReceiptTime>\n")
                    .append("<zRepNumber>1</zRepNumber>\n</addInfo>\n</response>\n"); // no daily closing made yet: the first Z report is open
        } else {
            r.append("<response success=\"false\" code=\"").append(code).append("\" status=\"0\">\n<addInfo>\n")
                    .append("<elementList></elementList>\n</addInfo>\n</response>\n");
        }
        return r.append("</soapenv:Body>\n</soapenv:Envelope>\n").toString();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
