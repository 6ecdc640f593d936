package com.pelribex.printer;

/**
 * Printer models and series known to the SDK.
 *
 * @see ServiceManager#setPrinterModelName(String)
 * @see com.pelribex.printer.command.Builder
 */
public final class PrinterConstants {

    private PrinterConstants() {
    }

    /** Models told apart by ServiceManager.setPrinterModelName. */
    public enum PRINTER_MODEL {
        /**
         * The order must match PRINTER_MODEL_NAME, which is indexed by ordinal(). A new model goes
         * into both arrays at the same position, or every later name shifts by one.
         */
        UNKNOWN,
        A7_STANDARD,
        A8_STANDARD,
        A11_STANDARD,
        A11_PRIME,
        POS80FE
    }

    /** Display name of each model, indexed by PRINTER_MODEL.ordinal(). */
    public static final String[] PRINTER_MODEL_NAME = {
            "Unknown",
            "A7 Standard",
            "A8 Standard",
            "A11 Standard",
            "A11 PRIME",
            "POS80FE"
    };

    /**
     * Series names looked for inside a model name; the first one found is the model's simple name,
     * and the command table of that series is the class com.pelribex.printer.model.&lt;series&gt;.
     */
    public static final String[] PRINTER_MODEL_SERIES = {
            "A7",
            "A8",
            "A11",
            "POS80FE"
    };
}
