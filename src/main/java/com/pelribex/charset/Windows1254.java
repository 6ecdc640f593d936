package com.pelribex.charset;

/** Printer code page 25 (1254, Turkish), encoded by the JDK charset windows-1254. */
public final class Windows1254 extends JdkCharset {

    /**
     * Construction throws UnsupportedCharsetException if the runtime has no windows-1254 charset.
     */
    public Windows1254() {
        super("x-pelribex-Windows1254", "windows-1254");
    }
}
