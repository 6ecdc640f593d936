package com.pelribex.charset;

/** Printer code page 40 (1256, Arabic), encoded by the JDK charset windows-1256. */
public final class Windows1256 extends JdkCharset {

    /**
     * Construction throws UnsupportedCharsetException if the runtime has no windows-1256 charset.
     */
    public Windows1256() {
        super("x-pelribex-Windows1256", "windows-1256");
    }
}
