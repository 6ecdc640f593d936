/* Stand-in for the B4A runtime's CompressedStreams (outside code, written from its callers): zlib through java.util.zip. */
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class CompressedStreams {
    /** Compresses the bytes in the zlib format (a deflate stream behind a zlib header). */
    public byte[] CompressBytes(byte[] data, String algorithm) {
        zlibOnly(algorithm);
        Deflater d = new Deflater();
        d.setInput(data);
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, data.length / 2));
        byte[] buffer = new byte[8192];
        while (!d.finished())
            out.write(buffer, 0, d.deflate(buffer));
        d.end();
        return out.toByteArray();
    }

    public byte[] DecompressBytes(byte[] data, String algorithm) throws DataFormatException {
        zlibOnly(algorithm);
        Inflater inf = new Inflater();
        inf.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, data.length * 2));
        byte[] buffer = new byte[8192];
        try {
            while (!inf.finished()) {
                int n = inf.inflate(buffer);
                if (n == 0 && (inf.needsInput() || inf.needsDictionary()))
                    throw new DataFormatException("Truncated zlib data");
                out.write(buffer, 0, n);
            }
        } finally {
            inf.end();
        }
        return out.toByteArray();
    }

    /**
     * This stub accepts only "zlib" and throws IllegalArgumentException for any other name,
     * whereas the B4A library also accepts "gzip".
     */
    private static void zlibOnly(String algorithm) {
        if (!"zlib".equalsIgnoreCase(algorithm))
            throw new IllegalArgumentException("Unsupported compression: " + algorithm);
    }
}
