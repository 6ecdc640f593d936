package com.pelribex.charset;

/** Printer code page 28 (1251, Cyrillic), encoded by the JDK charset windows-1251. */
public final class Windows1251 extends JdkCharset {

    /**
     * Construction throws UnsupportedCharsetException if the runtime has no windows-1251 charset.
     */
    public Windows1251() {
        super("x-pelribex-Windows1251", "windows-1251");
    }
}
