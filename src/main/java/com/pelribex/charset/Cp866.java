package com.pelribex.charset;

/** Printer code page 17 (866, Cyrillic #2), encoded by the JDK charset IBM866. */
public final class Cp866 extends JdkCharset {

    /**
     * Construction throws UnsupportedCharsetException if the runtime has no IBM866 charset.
     */
    public Cp866() {
        super("x-pelribex-Cp866", "IBM866");
    }
}
