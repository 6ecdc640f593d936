// The JDK has no charset for the printer's Katakana page; the nearest is JIS_X0201, which puts half-width
// katakana (U+FF61..U+FF9F) at 0xA1..0xDF and ASCII below; full-width katakana and anything else become '?'.
package com.pelribex.charset;

/** Printer code page 1 (Katakana), encoded by the JDK charset JIS_X0201. */
public final class Katakana extends JdkCharset {

    /**
     * Text is encoded one byte per character; only half-width katakana reach 0xA1..0xDF.
     */
    public Katakana() {
        super("x-pelribex-Katakana", "JIS_X0201");
    }
}
