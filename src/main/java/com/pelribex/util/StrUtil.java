package com.pelribex.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/** Byte-array helpers used by the printer handler and the transports. */
public final class StrUtil {

    private static final String TAG = StrUtil.class.getName();

    private StrUtil() {
    }

    /** Same contract as Arrays.copyOfRange: bytes from index from (inclusive) to to (exclusive). */
    public static byte[] copyOfRange(byte[] src, int from, int to) {
        return Arrays.copyOfRange(src, from, to);
    }

    /** Bytes as upper-case hex pairs separated by spaces, e.g. "1B 40". */
    public static String toHexString(byte[] data) {
        // Three characters per byte, less one separator. Empty input gives an empty string.
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // Masking with 0xFF keeps negative bytes to two digits: (byte) 0xFF prints FF, not
            // FFFFFFFF.
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Reads a whole file from the application's assets, e.g. "nec/ks5601.bin". Returns null when
     * the asset cannot be read.
     */
    public static byte[] getBinary(Context context, String relativePath) {
        try (InputStream in = context.getAssets().open(relativePath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream. With a non-empty buffer it never returns
            // 0, so > 0 ends the loop only there.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Log.e(TAG, "Cannot read asset " + relativePath, e);
            // A missing asset also lands here, since FileNotFoundException is an IOException.
            // Callers must test for null.
            return null;
        }
    }
}
