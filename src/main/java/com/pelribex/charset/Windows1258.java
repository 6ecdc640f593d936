package com.pelribex.charset;

/** Printer code page 41 (1258, Vietnam), encoded by the JDK charset windows-1258. */
public final class Windows1258 extends JdkCharset {

    /**
     * Tcvn3 uses the same JDK charset; only the printer page number differs.
     */
    public Windows1258() {
        super("x-pelribex-Windows1258", "windows-1258");
    }
}
