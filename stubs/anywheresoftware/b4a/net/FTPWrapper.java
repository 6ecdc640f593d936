/*
 * Stand-in for the B4A runtime's FTP client (outside code, written from its callers), on Apache
 * commons-net. Each transfer connects, logs in, works and disconnects on a background thread, in
 * the order the transfers were asked for, and raises <name>_uploadcompleted / _downloadcompleted /
 * _listcompleted on the main looper.
 */
package anywheresoftware.b4a.net;

import anywheresoftware.b4a.BA;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FTPWrapper {
    private String eventName, host, user, password;
    private int port;
    private boolean passiveMode, useSSL, useSSLExplicit;
    private ExecutorService worker;

    public void Initialize(BA ba, String eventName, String host, int port, String user, String password) {
        this.eventName = eventName.toLowerCase(BA.cul);
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
        if (worker == null)
            worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "FTP-" + FTPWrapper.this.eventName);
                    t.setDaemon(true);
                    return t;
                }
            });
    }

    public void setPassiveMode(boolean passive) {
        passiveMode = passive;
    }

    /** Implicit FTPS (TLS from the first byte). */
    public void setUseSSL(boolean ssl) {
        useSSL = ssl;
    }

    /** Explicit FTPS (AUTH TLS on the plain control connection). */
    public void setUseSSLExplicit(boolean ssl) {
        useSSLExplicit = ssl;
    }

    private interface Work {
        Object[] run(FTPClient ftp) throws IOException;
    }

    /** Runs one transfer on the worker thread; its event gets the result, or (path, false, extra...) on failure. */
    private void submit(final BA ba, final String event, final String serverPath, final Work work, final Object... failExtra) {
        worker.execute(new Runnable() {
            public void run() {
                Object[] result;
                Exception error = null;
                // B4A's FTP object keeps its connection open between transfers until it is closed.
                // This stub opens a new connection and logs in again for every transfer.
                FTPClient ftp = useSSLExplicit ? new FTPSClient(false) : useSSL ? new FTPSClient(true) : new FTPClient();
                try {
                    ftp.connect(host, port);
                    if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()))
                        throw new IOException("FTP server refused the connection: " + ftp.getReplyString());
                    if (!ftp.login(user, password))
                        throw new IOException("FTP login failed: " + ftp.getReplyString());
                    if (ftp instanceof FTPSClient) {
                        ((FTPSClient) ftp).execPBSZ(0);
                        ((FTPSClient) ftp).execPROT("P");
                    }
                    if (passiveMode)
                        ftp.enterLocalPassiveMode();
                    result = work.run(ftp);
                    ftp.logout();
                } catch (Exception e) {
                    error = e;
                    result = new Object[2 + failExtra.length];
                    result[0] = serverPath;
                    result[1] = false;
                    System.arraycopy(failExtra, 0, result, 2, failExtra.length);
                } finally {
                    try {
                        if (ftp.isConnected())
                            ftp.disconnect();
                    } catch (IOException e) {
                    }
                }
                final Object[] args = result;
                final Exception e = error;
                BA.handler.post(new Runnable() {
                    public void run() {
                        if (e != null)
                            ba.setLastException(e);
                        ba.raiseEvent(FTPWrapper.this, eventName + event, args);
                    }
                });
            }
        });
    }

    /**
     * No _uploadprogress event is raised while the file is sent. B4A's FTP raises UploadProgress
     * with the bytes sent so far and the total.
     */
    public void UploadFile(BA ba, final String localDir, final String localFile, final boolean asciiMode, final String serverPath) {
        submit(ba, "_uploadcompleted", serverPath, new Work() {
            public Object[] run(FTPClient ftp) throws IOException {
                ftp.setFileType(asciiMode ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
                InputStream in = new FileInputStream(new java.io.File(localDir, localFile));
                try {
                    if (!ftp.storeFile(serverPath, in))
                        throw new IOException("FTP upload failed: " + ftp.getReplyString());
                } finally {
                    in.close();
                }
                return new Object[] {serverPath, true};
            }
        });
    }

    /**
     * No _downloadprogress event is raised while the file arrives. B4A's FTP raises
     * DownloadProgress with the bytes received so far and the total.
     */
    public void DownloadFile(BA ba, final String serverPath, final boolean asciiMode, final String localDir, final String localFile) {
        submit(ba, "_downloadcompleted", serverPath, new Work() {
            public Object[] run(FTPClient ftp) throws IOException {
                ftp.setFileType(asciiMode ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
                java.io.File target = new java.io.File(localDir, localFile);
                OutputStream out = new FileOutputStream(target);
                boolean ok;
                try {
                    ok = ftp.retrieveFile(serverPath, out);
                } finally {
                    out.close();
                }
                if (!ok) {
                    target.delete();
                    throw new IOException("FTP download failed: " + ftp.getReplyString());
                }
                return new Object[] {serverPath, true};
            }
        });
    }

    /** Lists a server folder: raises _listcompleted(serverPath, success, folders, files). */
    public void List(BA ba, final String serverPath) {
        submit(ba, "_listcompleted", serverPath, new Work() {
            public Object[] run(FTPClient ftp) throws IOException {
                FTPFile[] entries = ftp.listFiles(serverPath);
                if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()))
                    throw new IOException("FTP list failed: " + ftp.getReplyString());
                ArrayList<FTPFileWrapper> folders = new ArrayList<FTPFileWrapper>();
                ArrayList<FTPFileWrapper> files = new ArrayList<FTPFileWrapper>();
                for (FTPFile f : entries) {
                    if (f == null || ".".equals(f.getName()) || "..".equals(f.getName()))
                        continue;
                    (f.isDirectory() ? folders : files).add(new FTPFileWrapper(f));
                }
                return new Object[] {serverPath, true, folders.toArray(new FTPFileWrapper[0]), files.toArray(new FTPFileWrapper[0])};
            }
        }, new FTPFileWrapper[0], new FTPFileWrapper[0]);
    }

    /** One entry of a server folder listing. */
    public static class FTPFileWrapper {
        private final FTPFile file;

        FTPFileWrapper(FTPFile file) {
            this.file = file;
        }

        public String getName() {
            return file.getName();
        }

        public long getSize() {
            return file.getSize();
        }

        /** The modification time in ticks (ms since 1970), 0 if the server gave none. */
        public long getTimestamp() {
            return file.getTimestamp() == null ? 0 : file.getTimestamp().getTimeInMillis();
        }
    }
}
