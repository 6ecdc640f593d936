package com.pelribex.charset;

/** Printer code page 43 (1250, Czech), encoded by the JDK charset windows-1250. */
public final class Windows1250 extends JdkCharset {

    /**
     * Construction throws UnsupportedCharsetException if the runtime has no windows-1250 charset.
     */
    public Windows1250() {
        super("x-pelribex-Windows1250", "windows-1250");
    }
}
