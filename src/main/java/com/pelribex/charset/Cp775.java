package com.pelribex.charset;

/** Printer code page 30 (775, Baltic), encoded by the JDK charset IBM775. */
public final class Cp775 extends JdkCharset {

    /**
     * Construction throws UnsupportedCharsetException if the runtime has no IBM775 charset.
     */
    public Cp775() {
        super("x-pelribex-Cp775", "IBM775");
    }
}
