package com.pelribex.charset;

/** Printer code page 36 (855, Cyrillic), encoded by the JDK charset IBM855. */
public final class Cp855 extends JdkCharset {

    /**
     * Construction throws UnsupportedCharsetException if the runtime has no IBM855 charset.
     */
    public Cp855() {
        super("x-pelribex-Cp855", "IBM855");
    }
}
