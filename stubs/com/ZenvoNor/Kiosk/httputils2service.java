/*
 * Stand-in for B4A's HttpUtils2 service module (outside code, written from its callers): it sends
 * the requests that httpjob prepares, through java.net.HttpURLConnection (HTTP and HTTPS), on a
 * background thread, and hands the reply back to the job on the main looper. Nested: the request
 * object that httpjob._getrequest() returns.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.BA;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

public class httputils2service {
public anywheresoftware.b4a.keywords.Common __c = null;
/** The error text of the last failed job: the server's reply body, or the exception message. */
public static String _lasterrormessage = "";

public static String _process_globals() throws Exception {
    _lasterrormessage = "";
    return "";
}

/**
 * Sends the job's request once the caller's current main-looper message has ended (so the headers,
 * content type, timeout or method it sets after _download/_poststring go with it), then completes
 * the job on the main looper.
 */
public static void _submitjob(final httpjob _job) {
    BA.handler.post(new Runnable() {
        public void run() {
            final Request req = _job._req;
            Thread t = new Thread(new Runnable() {
                public void run() {
                    boolean success = false;
                    byte[] reply = new byte[0];
                    String error = "";
                    try {
                        HttpURLConnection c = req.send();
                        try {
                            int code = c.getResponseCode();
                            success = code >= 200 && code < 300;
                            InputStream in = success ? c.getInputStream() : c.getErrorStream();
                            if (in != null) {
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                anywheresoftware.b4a.objects.streams.File.Copy2(in, out);
                                reply = out.toByteArray();
                            }
                            if (!success) {
                                error = new String(reply, StandardCharsets.UTF_8);
                                if (error.length() == 0)
                                    error = code + " " + c.getResponseMessage();
                            }
                        } finally {
                            c.disconnect();
                        }
                    } catch (Exception e) {
                        success = false;
                        error = e.getMessage() != null ? e.getMessage() : e.toString();
                    }
                    final boolean ok = success;
                    final byte[] body = reply;
                    final String message = error;
                    BA.handler.post(new Runnable() {
                        public void run() {
                            if (!ok)
                                _lasterrormessage = message;
                            try {
                                _job._complete(ok, body, message);
                            } catch (RuntimeException e) {
                                throw e;
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            }, "HttpJob-" + _job._jobname);
            t.setDaemon(true);
            t.start();
        }
    });
}

/** An HTTP request: method, address, body, headers, content type and timeout. */
public static class Request {
    private String method, url, contentType;
    private byte[] body;
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
    private int timeout = 30000;

    Request(String method, String url, byte[] body, String contentType) {
        prepare(method, url, body, contentType);
    }

    /** Sets the method, address, body and content type; the timeout and headers set before stay. */
    void prepare(String method, String url, byte[] body, String contentType) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.contentType = contentType;
    }

    /** Makes this request a PUT of the bytes to the address. */
    public void InitializePut2(String url, byte[] data) {
        prepare("PUT", url, data, contentType == null ? "application/octet-stream" : contentType);
    }

    /** Makes this request a DELETE, with the bytes as its body, to the address. */
    public void InitializeDelete2(String url, byte[] data) {
        prepare("DELETE", url, data, contentType == null ? "application/octet-stream" : contentType);
    }

    public void SetHeader(String name, String value) {
        headers.put(name, value);
    }

    public void SetContentType(String contentType) {
        this.contentType = contentType;
    }

    /** The connect and read timeout, in milliseconds. */
    public void setTimeout(int ms) {
        timeout = ms;
    }

    HttpURLConnection send() throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        c.setRequestMethod(method);
        for (java.util.Map.Entry<String, String> h : headers.entrySet())
            c.setRequestProperty(h.getKey(), h.getValue());
        if (body != null) {
            c.setDoOutput(true);
            if (contentType != null)
                c.setRequestProperty("Content-Type", contentType);
            // The body is not streamed: the connection keeps it, so it can send the request again
            // when a kept-alive connection turns out to have been closed by the server.
            OutputStream out = c.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        return c;
    }
}
}
