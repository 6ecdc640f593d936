package com.pelribex.charset;

/** Printer code page 19 (858, Euro), encoded by the JDK charset IBM00858. */
public final class Cp858 extends JdkCharset {

    /**
     * IBM00858 is the JDK's name for 858; construction throws if the runtime lacks it.
     */
    public Cp858() {
        super("x-pelribex-Cp858", "IBM00858");
    }
}
