package com.pelribex.charset;

/** Printer code page 26 (1257, Baltic), encoded by the JDK charset windows-1257. */
public final class Windows1257 extends JdkCharset {

    /**
     * Construction throws UnsupportedCharsetException if the runtime has no windows-1257 charset.
     */
    public Windows1257() {
        super("x-pelribex-Windows1257", "windows-1257");
    }
}
