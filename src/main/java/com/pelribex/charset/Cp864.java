// IBM864 encodes Arabic presentation forms only (U+FE70..U+FEFF); unshaped Arabic letters (U+0600..) become '?'.
package com.pelribex.charset;

/** Printer code page 22 (864, Arabic), encoded by the JDK charset IBM864. */
public final class Cp864 extends JdkCharset {

    /**
     * Arabic text must already be in presentation forms, or it prints as '?'.
     */
    public Cp864() {
        super("x-pelribex-Cp864", "IBM864");
    }
}
