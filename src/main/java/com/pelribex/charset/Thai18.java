// The JDK has no charset for the printer's Thai character code 18; the nearest is TIS-620 (Thai national
// standard). The printer page may place some Thai characters at other byte values.
package com.pelribex.charset;

/** Printer code page 35 (Thai character code 18), encoded by the JDK charset TIS-620. */
public final class Thai18 extends JdkCharset {

    /**
     * Shares TIS-620 with the other Thai pages; only the printer page number differs.
     */
    public Thai18() {
        super("x-pelribex-Thai18", "TIS-620");
    }
}
