package com.pelribex.charset;

/** Printer code page 18 (852, Latin 2), encoded by the JDK charset IBM852. */
public final class Cp852 extends JdkCharset {

    /**
     * Construction throws UnsupportedCharsetException if the runtime has no IBM852 charset.
     */
    public Cp852() {
        super("x-pelribex-Cp852", "IBM852");
    }
}
