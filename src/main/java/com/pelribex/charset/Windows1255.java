package com.pelribex.charset;

/** Printer code page 33 (1255, Hebrew new code), encoded by the JDK charset windows-1255. */
public final class Windows1255 extends JdkCharset {

    /**
     * Construction throws UnsupportedCharsetException if the runtime has no windows-1255 charset.
     */
    public Windows1255() {
        super("x-pelribex-Windows1255", "windows-1255");
    }
}
