package com.ZenvoNor.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import standin.CloudServer;

/** syncservice e-mails the unsent invoices with their XML to the administrator, through a real SMTP server (GreenMail) on this machine. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceEmailTest {
    CloudServer cloud;
    GreenMail smtp;
    static final String XML = "<FatturaElettronica><Numero>12</Numero></FatturaElettronica>";

    @Before
    public void start() throws Exception {
        Host.newProcess();
        cloud = Host.cloud();
        // Host.closedPort() gives a port that was free a moment ago, so GreenMail can bind it; the
        // second test uses the same helper to get a port where nothing listens.
        smtp = new GreenMail(new ServerSetup(Host.closedPort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        // The login and password match SMTP_Credential_User and SMTP_Credential_Psw in the
        // settings row that invoice() writes.
        smtp.setUser("cassa@trattoria.example", "cassa@trattoria.example", "segreta");
    }

    @After
    public void stop() {
        smtp.stop();
        cloud.stop();
    }

    /** syncservice running; invoice 12 (NumDoc 7) of customer "Bianchi Srl" with its XML file, unsent; the e-mail settings with the SMTP port. */
    void invoice(int port) throws Exception {
        Host.syncService(cloud);
        Host.sql("INSERT INTO Flag_Azienda (ID_Azienda, Logotipo_Fat) VALUES (46, 'FAT')",
                "INSERT INTO Anagrafica_EntitaContabili (ID, IDAzienda, Device, RagioneSociale) VALUES (9, 46, 'WEB', 'Bianchi Srl')",
                "INSERT INTO Vendite_Testa (ID_Azienda, NumDoc, Progressivo, DataDoc, Logotipo, InviatoAmm, NomeFileXML, IDCliente, DeviceCliente)"
                        + " VALUES (46, 7, 12, '03/06/2025', 'FAT', 0, 'IT01234567890_00012.xml', 9, 'WEB')",
                "INSERT INTO Tab_Impostazioni_Email (IDAzienda, SMTP_Host, SMTP_Port, SMTP_Credential_User, SMTP_Credential_Psw, SMTP_SSL, SMTP_TLS,"
                        + " InviaFattAmministr, EmailAmministr) VALUES (46, '127.0.0.1', " + port
                        + ", 'cassa@trattoria.example', 'segreta', 0, 0, 1, 'amministrazione@studio.example')");
        // The test expects the app to attach the file found here, named as in NomeFileXML; its
        // bytes are compared with XML once they come back in the attachment.
        File dir = new File(Environment.getExternalStorageDirectory(), "GenialMate/XML_Fatture");
        dir.mkdirs();
        Files.write(new File(dir, "IT01234567890_00012.xml").toPath(), XML.getBytes("UTF-8"));
    }

    /**
     * InviatoAmm of the invoice, as text: "0" as seeded, "1" once the e-mail has gone.
     */
    static String sent() {
        return main._ssql.ExecQuerySingleResult("SELECT InviatoAmm FROM Vendite_Testa WHERE NumDoc = 7");
    }

    @Test
    public void invoiceMailedWithItsXml() throws Exception {
        invoice(smtp.getSmtp().getPort());
        syncservice._inviaemailfattureamm();
        // The outcome comes through the main looper, so it is idled until the flag turns "1", for
        // up to 20 s of real time; only then is the received message read.
        assertTrue(Host.until(() -> "1".equals(sent()), 20000));
        MimeMessage m = smtp.getReceivedMessages()[0];
        assertEquals("amministrazione@studio.example", m.getAllRecipients()[0].toString());
        assertEquals("cassa@trattoria.example", m.getFrom()[0].toString());
        // The subject carries Progressivo 12, not NumDoc 7, and DataDoc.
        assertEquals("Fattura 12 emessa 03/06/2025", m.getSubject());
        MimeMultipart parts = (MimeMultipart) m.getContent();
        assertTrue(GreenMailUtil.getBody(parts.getBodyPart(0)).contains("Fattura emessa verso Bianchi Srl"));
        // Part 0 is the text body, and part 1 is the attachment with the file's name and its bytes
        // unchanged.
        assertEquals("IT01234567890_00012.xml", parts.getBodyPart(1).getFileName());
        assertEquals(XML, new String(parts.getBodyPart(1).getInputStream().readAllBytes(), "UTF-8"));
    }

    @Test
    public void serverDownLeavesTheInvoiceUnsent() throws Exception {
        invoice(Host.closedPort());
        syncservice._inviaemailfattureamm();
        // With no listener the send fails, and the "EMAIL NON INVIATA" log line marks that the
        // step has ended; the flag must still read "0".
        assertTrue(Host.until(() -> !Host.logged("EMAIL NON INVIATA").isEmpty(), 20000));
        assertEquals("0", sent());
    }
}
