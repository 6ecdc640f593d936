// The JDK has no charset for the printer's Thai character code 16; the nearest is TIS-620 (Thai national
// standard). The printer page may place some Thai characters at other byte values.
package com.pelribex.charset;

/** Printer code page 39 (Thai character code 16), encoded by the JDK charset TIS-620. */
public final class Thai16 extends JdkCharset {

    /**
     * Shares TIS-620 with the other Thai pages; only the printer page number differs.
     */
    public Thai16() {
        super("x-pelribex-Thai16", "TIS-620");
    }
}
