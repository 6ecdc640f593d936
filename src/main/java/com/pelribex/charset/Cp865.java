package com.pelribex.charset;

/** Printer code page 5 (865, Nordic), encoded by the JDK charset IBM865. */
public final class Cp865 extends JdkCharset {

    /**
     * Construction throws UnsupportedCharsetException if the runtime has no IBM865 charset.
     */
    public Cp865() {
        super("x-pelribex-Cp865", "IBM865");
    }
}
