package com.pelribex.charset;

/** Printer code page 0 (437, USA / standard Europe), encoded by the JDK charset IBM437. */
public final class Cp437 extends JdkCharset {

    /**
     * Construction throws UnsupportedCharsetException if the runtime has no IBM437 charset.
     */
    public Cp437() {
        super("x-pelribex-Cp437", "IBM437");
    }
}
