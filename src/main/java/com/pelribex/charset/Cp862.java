package com.pelribex.charset;

/** Printer code page 21 (862, Hebrew DOS code), encoded by the JDK charset IBM862. */
public final class Cp862 extends JdkCharset {

    /**
     * Construction throws UnsupportedCharsetException if the runtime has no IBM862 charset.
     */
    public Cp862() {
        super("x-pelribex-Cp862", "IBM862");
    }
}
