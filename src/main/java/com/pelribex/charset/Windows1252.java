package com.pelribex.charset;

/** Printer code page 16 (1252, Latin I), encoded by the JDK charset windows-1252. */
public final class Windows1252 extends JdkCharset {

    /**
     * Construction throws UnsupportedCharsetException if the runtime has no windows-1252 charset.
     */
    public Windows1252() {
        super("x-pelribex-Windows1252", "windows-1252");
    }
}
