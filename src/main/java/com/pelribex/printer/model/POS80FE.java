package com.pelribex.printer.model;

/**
 * ESC/POS command table of the POS80FE series. Builder.build reads these fields by name through
 * reflection, so each is public, static, byte[] and declared in this class itself. Where a caller
 * appends parameters, the comment says which.
 */
public final class POS80FE {

    private POS80FE() {
    }

    /**
     * ESC @ clears earlier mode settings, so alignment, font and size commands must come after it.
     * These arrays are shared: copy before changing a byte.
     */
    public static final byte[] INITIALIZATION = { 0x1B, 0x40 };                         // ESC @
    public static final byte[] LINE_FEED = { 0x0A };                                    // LF
    public static final byte[] PARTIAL_CUT = { 0x1D, 0x56, 0x42 };                      // GS V 66, + feed n
    public static final byte[] PARTIAL_CUT_NO_FEED = { 0x1D, 0x56, 0x01 };              // GS V 1
    public static final byte[] ALIGNMENT_LEFT = { 0x1B, 0x61, 0x00 };                   // ESC a 0
    public static final byte[] ALIGNMENT_CENTER = { 0x1B, 0x61, 0x01 };                 // ESC a 1
    public static final byte[] ALIGNMENT_RIGHT = { 0x1B, 0x61, 0x02 };                  // ESC a 2
    public static final byte[] SELECT_FONT_A = { 0x1B, 0x4D, 0x00 };                    // ESC M 0
    public static final byte[] SELECT_FONT_B = { 0x1B, 0x4D, 0x01 };                    // ESC M 1
    public static final byte[] SELECT_FONT_C = { 0x1B, 0x4D, 0x02 };                    // ESC M 2
    /**
     * The caller writes the size into the last byte: bits 4–6 width, bits 0–2 height, each as
     * magnification minus one. For example, 0x01 doubles the height alone.
     */
    public static final byte[] CHARACTER_SIZE = { 0x1D, 0x21, 0x00 };                   // GS ! n, last byte = size
    public static final byte[] UNDERLINE_OFF = { 0x1B, 0x2D, 0x00 };                    // ESC - 0
    public static final byte[] UNDERLINE_1DOT_THICK = { 0x1B, 0x2D, 0x01 };             // ESC - 1
    public static final byte[] UNDERLINE_2DOT_THICK = { 0x1B, 0x2D, 0x02 };             // ESC - 2
    public static final byte[] EMPHASIZED_ON = { 0x1B, 0x45, 0x01 };                    // ESC E 1
    public static final byte[] EMPHASIZED_OFF = { 0x1B, 0x45, 0x00 };                   // ESC E 0
    public static final byte[] REVERSE_ON = { 0x1D, 0x42, 0x01 };                       // GS B 1
    public static final byte[] REVERSE_OFF = { 0x1D, 0x42, 0x00 };                      // GS B 0
    public static final byte[] ENABLE_ASB = { 0x1D, 0x61, (byte) 0xFF };                // GS a 255
    public static final byte[] DISABLE_ASB = { 0x1D, 0x61, 0x00 };                      // GS a 0
    public static final byte[] SELF_TEST = { 0x1D, 0x28, 0x41, 0x02, 0x00, 0x00, 0x02 }; // GS ( A
    /**
     * For example, an image of 200 rows at 48 bytes each takes xL=0x30, xH=0x00, yL=0xC8, yH=0x00.
     */
    public static final byte[] RASTER_BIT_IMAGE_NORMAL = { 0x1D, 0x76, 0x30, 0x00 };    // GS v 0 0, + xL xH yL yH
    public static final byte[] SELECT_BIT_IMAGE_MODE_8DOT_DOUBLE_DENSITY = { 0x1B, 0x2A, 0x01 };  // ESC * 1, + nL nH
    public static final byte[] SELECT_BIT_IMAGE_MODE_24DOT_DOUBLE_DENSITY = { 0x1B, 0x2A, 0x21 }; // ESC * 33, + nL nH
    public static final byte[] PRINT_AND_FEED = { 0x1B, 0x4A };                         // ESC J, + n
    public static final byte[] REAL_TIME_OFF_LINE_STATUS = { 0x10, 0x04, 0x02 };        // DLE EOT 2
    public static final byte[] REAL_TIME_PAPER_ROLL_SENSOR_STATUS = { 0x10, 0x04, 0x04 }; // DLE EOT 4
    public static final byte[] CHARACTER_CODE_PAGE = { 0x1B, 0x74 };                    // ESC t, + page
    /**
     * t1 = 0x32 is 50 units of 2 ms, which is 100 ms.
     */
    public static final byte[] DRAWER_CONNECTOR_PIN2 = { 0x1B, 0x70, 0x00, 0x32 };      // ESC p 0 t1 (100 ms), + t2
    public static final byte[] DRAWER_CONNECTOR_PIN5 = { 0x1B, 0x70, 0x01, 0x32 };      // ESC p 1 t1 (100 ms), + t2
    /**
     * pL pH hold the byte count after them, low byte first. For example, 300 bytes give pL=0x2C
     * and pH=0x01.
     */
    public static final byte[] NV_IMAGE_DEFINITION = { 0x1D, 0x28, 0x4C };              // GS ( L, + pL pH
    public static final byte[] NV_IMAGE_DEFINITION_FUNCTION = { 0x30, 0x43, 0x30 };     // m=48 fn=67 a=48, + kc1 kc2 ...
    public static final byte[] NV_IMAGE_REMOVAL = { 0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x42 };  // fn=66, + kc1 kc2
    /**
     * The count 5 covers m, fn and the three bytes of "CLR".
     */
    public static final byte[] NV_IMAGE_ALL_REMOVAL = { 0x1D, 0x28, 0x4C, 0x05, 0x00, 0x30, 0x41, 0x43, 0x4C, 0x52 }; // fn=65 "CLR"
    public static final byte[] NV_IMAGE_PRINT = { 0x1D, 0x28, 0x4C, 0x06, 0x00, 0x30, 0x45 };    // fn=69, + kc1 kc2
    public static final byte[] NV_IMAGE_PRINT_FOOTER = { 0x01, 0x01 };                  // x=1 y=1 (normal size)
    /**
     * The count 4 covers m, fn and the two bytes "KC".
     */
    public static final byte[] NV_IMAGE_KEY_CODE_LIST = { 0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43 }; // fn=64 "KC"
    public static final byte[] PRINTER_ID_CODE_PAGE = { 0x1D, 0x49, 0x45 };             // GS I 69
    public static final byte[] PRINTER_ID_MANUFACTURER = { 0x1D, 0x49, 0x42 };          // GS I 66
}
