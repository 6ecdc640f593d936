// The JDK has no charset for the printer's Thai character code 11; the nearest is TIS-620 (Thai national
// standard). The printer page may place some Thai characters at other byte values.
package com.pelribex.charset;

/** Printer code page 34 (Thai character code 11), encoded by the JDK charset TIS-620. */
public final class Thai11 extends JdkCharset {

    /**
     * Shares TIS-620 with the other Thai pages; only the printer page number differs.
     */
    public Thai11() {
        super("x-pelribex-Thai11", "TIS-620");
    }
}
