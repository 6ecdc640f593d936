package com.pelribex.charset;

/** Printer code page 4 (863, Canadian-French), encoded by the JDK charset IBM863. */
public final class Cp863 extends JdkCharset {

    /**
     * Construction throws UnsupportedCharsetException if the runtime has no IBM863 charset.
     */
    public Cp863() {
        super("x-pelribex-Cp863", "IBM863");
    }
}
