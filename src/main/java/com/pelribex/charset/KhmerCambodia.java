// The JDK has no Khmer charset at all; the nearest is US-ASCII, which keeps the ASCII half that the printer
// page shares and turns every Khmer character into '?'.
package com.pelribex.charset;

/** Printer code page 42 (Khmer, Cambodia), encoded by the JDK charset US-ASCII. */
public final class KhmerCambodia extends JdkCharset {

    /**
     * Only characters below U+0080 survive; a Khmer-only text comes out entirely as '?'.
     */
    public KhmerCambodia() {
        super("x-pelribex-KhmerCambodia", "US-ASCII");
    }
}
