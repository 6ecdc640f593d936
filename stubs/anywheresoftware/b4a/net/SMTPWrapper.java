/*
 * Stand-in for the B4A runtime's SMTP client (outside code, written from its callers), on Jakarta
 * Mail (Eclipse Angus). Send builds the message set up on this object, sends it on a background
 * thread and raises <name>_messagesent(boolean) on the main looper; the message fields are then
 * cleared for the next message.
 */
package anywheresoftware.b4a.net;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import jakarta.mail.Message;
import jakarta.mail.Multipart;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.util.ArrayList;
import java.util.Properties;

public class SMTPWrapper {
    public final String AUTH_LOGIN = "LOGIN";
    /** The From address. */
    public String Sender = "";
    private String server, user, password, eventName;
    private int port;
    private boolean startTLS, useSSL;
    private String authMethod;
    private List to;
    private String subject, body;
    private boolean htmlBody;
    private ArrayList<java.io.File> attachments;

    public void Initialize(String server, int port, String user, String password, String eventName) {
        this.server = server;
        this.port = port;
        this.user = user;
        this.password = password;
        this.eventName = eventName.toLowerCase(BA.cul);
        clearMessage();
    }

    private void clearMessage() {
        to = new List();
        to.Initialize();
        subject = "";
        body = "";
        htmlBody = false;
        attachments = new ArrayList<java.io.File>();
    }

    public void setStartTLSMode(boolean tls) {
        startTLS = tls;
    }

    public void setUseSSL(boolean ssl) {
        useSSL = ssl;
    }

    public void setAuthMethod(String method) {
        authMethod = method;
    }

    public List getTo() {
        return to;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setHtmlBody(boolean html) {
        htmlBody = html;
    }

    public void AddAttachment(String dir, String fileName) {
        attachments.add(new java.io.File(dir, fileName));
    }

    public void Send(final BA ba) {
        final Properties p = new Properties();
        p.put("mail.smtp.host", server);
        p.put("mail.smtp.port", String.valueOf(port));
        p.put("mail.smtp.auth", String.valueOf(user != null && user.length() > 0));
        p.put("mail.smtp.starttls.enable", String.valueOf(startTLS));
        p.put("mail.smtp.starttls.required", String.valueOf(startTLS));
        p.put("mail.smtp.ssl.enable", String.valueOf(useSSL));
        if (authMethod != null)
            p.put("mail.smtp.auth.mechanisms", authMethod);
        final String from = Sender;
        final ArrayList<Object> recipients = new ArrayList<Object>(to.getObject());
        final String subj = subject;
        final String text = body;
        final boolean html = htmlBody;
        final ArrayList<java.io.File> files = attachments;
        clearMessage();
        new Thread(new Runnable() {
            public void run() {
                boolean ok;
                Exception error = null;
                try {
                    Session session = Session.getInstance(p);
                    MimeMessage m = new MimeMessage(session);
                    m.setFrom(new InternetAddress(from));
                    for (Object address : recipients)
                        m.addRecipient(Message.RecipientType.TO, new InternetAddress(String.valueOf(address)));
                    m.setSubject(subj, "UTF-8");
                    if (files.isEmpty()) {
                        m.setText(text, "UTF-8", html ? "html" : "plain");
                    } else {
                        Multipart mp = new MimeMultipart();
                        MimeBodyPart textPart = new MimeBodyPart();
                        textPart.setText(text, "UTF-8", html ? "html" : "plain");
                        mp.addBodyPart(textPart);
                        for (java.io.File f : files) {
                            MimeBodyPart a = new MimeBodyPart();
                            a.attachFile(f);
                            mp.addBodyPart(a);
                        }
                        m.setContent(mp);
                    }
                    m.saveChanges();
                    Transport t = session.getTransport("smtp");
                    try {
                        t.connect(server, port, user, password);
                        t.sendMessage(m, m.getAllRecipients());
                    } finally {
                        t.close();
                    }
                    ok = true;
                } catch (Exception e) {
                    ok = false;
                    error = e;
                }
                final boolean success = ok;
                final Exception e = error;
                BA.handler.post(new Runnable() {
                    public void run() {
                        if (e != null)
                            ba.setLastException(e);
                        ba.raiseEvent(SMTPWrapper.this, eventName + "_messagesent", success);
                    }
                });
            }
        }, "SMTP-" + eventName).start();
    }
}
