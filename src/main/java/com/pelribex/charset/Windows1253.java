package com.pelribex.charset;

/** Printer code page 24 (1253, Greek), encoded by the JDK charset windows-1253. */
public final class Windows1253 extends JdkCharset {

    /**
     * Construction throws UnsupportedCharsetException if the runtime has no windows-1253 charset.
     */
    public Windows1253() {
        super("x-pelribex-Windows1253", "windows-1253");
    }
}
