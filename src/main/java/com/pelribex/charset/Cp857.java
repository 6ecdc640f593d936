package com.pelribex.charset;

/** Printer code page 37 (857, Turkish), encoded by the JDK charset IBM857. */
public final class Cp857 extends JdkCharset {

    /**
     * Construction throws UnsupportedCharsetException if the runtime has no IBM857 charset.
     */
    public Cp857() {
        super("x-pelribex-Cp857", "IBM857");
    }
}
