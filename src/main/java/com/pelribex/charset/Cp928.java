// The JDK has no charset named 928; ISO-8859-7 is the one that carries the alias ELOT_928 (Greek 928).
package com.pelribex.charset;

/** Printer code page 38 (928, Greek), encoded by the JDK charset ISO-8859-7. */
public final class Cp928 extends JdkCharset {

    /**
     * Looked up by its primary name; ELOT_928 is only an alias of it.
     */
    public Cp928() {
        super("x-pelribex-Cp928", "ISO-8859-7");
    }
}
