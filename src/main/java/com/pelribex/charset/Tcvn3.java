// The JDK has no TCVN 5712 (VN3) charset; the nearest is windows-1258 (Vietnamese). It covers the same
// letters, but its byte values differ from TCVN-3 and precomposed letters with tone marks become '?'.
package com.pelribex.charset;

/** Printer code page -2 (TCVN-3, Vietnamese), encoded by the JDK charset windows-1258. */
public final class Tcvn3 extends JdkCharset {

    /**
     * Bytes follow windows-1258, not TCVN-3, so accented letters may print as other glyphs.
     */
    public Tcvn3() {
        super("x-pelribex-Tcvn3", "windows-1258");
    }
}
