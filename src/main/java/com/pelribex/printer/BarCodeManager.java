package com.pelribex.printer;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;
import com.pelribex.printer.command.Builder;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

/**
 * Builds the ESC/POS commands that print barcodes with the printer's own symbol generator: 1D codes
 * (GS k), QR codes and PDF417 (GS ( k). Each make* method returns null when an argument is outside
 * what the command can carry.
 */
public final class BarCodeManager {

    /** QR Model 1 symbols stop at version 14, Model 2 symbols at version 40. */
    private static final int QR_MODEL1_MAX_VERSION = 14;

    /** Error correction levels in the order of their GS ( k bytes 48..51. */
    private static final ErrorCorrectionLevel[] QR_LEVELS = {
            ErrorCorrectionLevel.L, ErrorCorrectionLevel.M, ErrorCorrectionLevel.Q, ErrorCorrectionLevel.H
    };

    /** Set by the last makeQRCode: the data does not fit in any QR symbol of that model and level. */
    private static boolean sOverFlow = false;

    /**
     * Static helpers only; never instantiated.
     */
    private BarCodeManager() {
    }

    /**
     * @param symbology GS k system byte m: 65 UPC-A, 66 UPC-E, 67 EAN13, 68 EAN8, 69 CODE39, 70 ITF,
     *                  71 CODABAR, 72 CODE93, 73 CODE128
     * @param width     module width 2..6 (GS w)
     * @param height    bar height in dots 1..255 (GS h)
     * @param position  HRI text 0 none, 1 above, 2 below, 3 above and below (GS H)
     * @param font      HRI font 0 (A) or 1 (B) (GS f)
     */
    public static byte[] make1DBarCode(String simpleName, byte[] data, int symbology, int width,
                                       int height, int position, int font) {
        // Each limit is the range its one-byte command argument accepts; the single count byte n
        // caps data at 255 bytes.
        if (symbology < 65 || symbology > 73 || width < 2 || width > 6 || height < 1 || height > 255
                || position < 0 || position > 3 || font < 0 || font > 1 || data.length > 255) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Settings go before GS k because GS k prints with whatever is current.
        out.write(0x1D); out.write(0x48); out.write(position);   // GS H n
        out.write(0x1D); out.write(0x66); out.write(font);       // GS f n
        out.write(0x1D); out.write(0x68); out.write(height);     // GS h n
        out.write(0x1D); out.write(0x77); out.write(width);      // GS w n
        out.write(0x1D); out.write(0x6B); out.write(symbology);  // GS k m n d1..dn
        // Count byte n of GS k with m 65..73; no NUL terminator follows the data.
        out.write(data.length);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    /** The printer's QR generator is used for the models that have a command table. */
    public static boolean QRCodeIsSupported(String simpleName) {
        return Builder.isSupported(simpleName);
    }

    /**
     * @param moduleSize dots per module 1..16
     * @param option     not sent: no caller says what it selects
     * @param ecLevel    48 L, 49 M, 50 Q, 51 H (the GS ( k byte)
     * @param model      1 selects Model 1; any other value Model 2
     */
    public static byte[] makeQRCode(String simpleName, byte[] data, int moduleSize, int option,
                                    int ecLevel, int model) {
        // Keeps the store-data count within pL pH: 7089 + 3 = 7092 gives pL 180, pH 27.
        if (moduleSize < 1 || moduleSize > 16 || ecLevel < 48 || ecLevel > 51 || data.length > 7089) {
            return null;
        }

        // The printer drops a symbol that is too big for it; work out beforehand whether it fits.
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // In byte mode each ISO-8859-1 char maps back to one byte, so ZXing sizes exactly the
        // bytes sent.
        hints.put(EncodeHintType.CHARACTER_SET, "ISO-8859-1");
        try {
            // ISO-8859-1 turns every byte 0..255 into one char; ecLevel 48 indexes L, 51 indexes
            // H.
            QRCode symbol = Encoder.encode(new String(data, StandardCharsets.ISO_8859_1),
                    QR_LEVELS[ecLevel - 48], hints);
            // Reset on every call. Encoder picks the smallest fitting version; Model 2 reaches 40,
            // so only Model 1 needs the check.
            sOverFlow = (model == 1) && symbol.getVersion().getVersionNumber() > QR_MODEL1_MAX_VERSION;
        } catch (WriterException e) {
            // ZXing throws when the data exceeds every version at this level.
            sOverFlow = true;
        }

        // The command is built even on overflow; callers check isOverFlow to decide whether to
        // send it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 49 selects Model 1, 50 Model 2; the second byte is a fixed 0.
        writeFunction(out, 0x31, 0x41, new byte[] { (byte) (model == 1 ? 49 : 50), 0x00 }); // model
        writeFunction(out, 0x31, 0x43, new byte[] { (byte) moduleSize });                    // module size
        writeFunction(out, 0x31, 0x45, new byte[] { (byte) ecLevel });                       // error correction
        // The leading 0x30 precedes the data, so pL pH count data.length + 3.
        writeFunction(out, 0x31, 0x50, concat((byte) 0x30, data));                           // store data
        // Print uses the data just stored, so store must stay before print.
        writeFunction(out, 0x31, 0x51, new byte[] { 0x30 });                                 // print
        return out.toByteArray();
    }

    /**
     * Static: reflects the most recent makeQRCode call from any caller.
     */
    public static boolean isOverFlow() {
        return sOverFlow;
    }

    /** The printer's PDF417 generator is used for the models that have a command table. */
    public static boolean PDF417IsSupported(String simpleName) {
        return Builder.isSupported(simpleName);
    }

    /**
     * @param bitMapSize module width in dots 2..8
     * @param ecLevel    error correction level 48..56 (level 0..8, the GS ( k byte)
     */
    public static byte[] makePDF417(String simpleName, byte[] data, int bitMapSize, int ecLevel) {
        // 65532 + 3 = 65535 is the largest count pL 255, pH 255 can hold.
        if (bitMapSize < 2 || bitMapSize > 8 || ecLevel < 48 || ecLevel > 56 || data.length > 65532) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 0 lets the printer choose columns and rows from the data.
        writeFunction(out, 0x30, 0x41, new byte[] { 0x00 });                     // columns: automatic
        writeFunction(out, 0x30, 0x42, new byte[] { 0x00 });                     // rows: automatic
        writeFunction(out, 0x30, 0x43, new byte[] { (byte) bitMapSize });        // module width
        writeFunction(out, 0x30, 0x45, new byte[] { 0x30, (byte) ecLevel });     // error correction by level
        writeFunction(out, 0x30, 0x50, concat((byte) 0x30, data));               // store data
        writeFunction(out, 0x30, 0x51, new byte[] { 0x30 });                     // print
        return out.toByteArray();
    }

    /** GS ( k pL pH cn fn params, where pL pH counts cn, fn and the parameters. */
    private static void writeFunction(ByteArrayOutputStream out, int cn, int fn, byte[] params) {
        // Two more for cn and fn: 3 parameters give 5 (pL 5, pH 0); 300 give 302 (pL 46, pH 1).
        int length = params.length + 2;
        out.write(0x1D); out.write(0x28); out.write(0x6B);
        // The callers' data limits keep length at most 65535, so pH never exceeds 255.
        out.write(length % 256); out.write(length / 256);
        out.write(cn); out.write(fn);
        out.write(params, 0, params.length);
    }

    private static byte[] concat(byte first, byte[] rest) {
        byte[] result = new byte[rest.length + 1];
        result[0] = first;
        System.arraycopy(rest, 0, result, 1, rest.length);
        return result;
    }
}
