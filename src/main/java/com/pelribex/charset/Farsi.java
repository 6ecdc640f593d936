// The JDK has no charset for the printer's Farsi page; the nearest is x-IBM1098 (IBM PC Farsi). Whether its
// byte layout equals the printer's page is not known.
package com.pelribex.charset;

/** Printer code page 27 (Farsi), encoded by the JDK charset x-IBM1098. */
public final class Farsi extends JdkCharset {

    /**
     * Construction throws UnsupportedCharsetException when the runtime does not provide x-IBM1098.
     */
    public Farsi() {
        super("x-pelribex-Farsi", "x-IBM1098");
    }
}
