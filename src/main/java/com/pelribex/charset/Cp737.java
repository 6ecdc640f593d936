package com.pelribex.charset;

/** Printer code page 29 (737, Greek), encoded by the JDK charset x-IBM737. */
public final class Cp737 extends JdkCharset {

    /**
     * Construction throws UnsupportedCharsetException if the runtime has no x-IBM737 charset.
     */
    public Cp737() {
        super("x-pelribex-Cp737", "x-IBM737");
    }
}
