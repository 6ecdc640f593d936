package com.pelribex.charset;

/** Printer code page 3 (860, Portuguese), encoded by the JDK charset IBM860. */
public final class Cp860 extends JdkCharset {

    /**
     * Construction throws UnsupportedCharsetException if the runtime has no IBM860 charset.
     */
    public Cp860() {
        super("x-pelribex-Cp860", "IBM860");
    }
}
