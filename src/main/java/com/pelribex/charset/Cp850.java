package com.pelribex.charset;

/** Printer code page 2 (850, Multilingual), encoded by the JDK charset IBM850. */
public final class Cp850 extends JdkCharset {

    /**
     * Construction throws UnsupportedCharsetException if the runtime has no IBM850 charset.
     */
    public Cp850() {
        super("x-pelribex-Cp850", "IBM850");
    }
}
