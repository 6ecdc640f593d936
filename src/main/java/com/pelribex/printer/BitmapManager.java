/*
 * Turns an Android Bitmap into printer raster bytes. bitmapToPrinterData scales the image to the
 * requested width while keeping its aspect ratio, repaints it on white as RGB_565, and expands it
 * to four bytes per pixel. On the diffusion path it then converts the pixels to gray, can equalize
 * the histogram, and error-diffuses the result. The pixel array then goes to one of two encoders.
 * makeMonoImageData writes vertical 8- or 24-dot bands, each wrapped in a bit-image mode command
 * and a print-and-feed command. makeMonoGsvData writes one bit per pixel, row by row, with an
 * optional raster header. All command bytes come from Builder.build, keyed by the printer name.
 */
package com.pelribex.printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.pelribex.printer.command.Builder;

import java.nio.ByteBuffer;

/**
 * Holds static helpers only. Every pixel buffer passed between the methods uses four bytes per
 * pixel (R, G, B, 0xFF) stored row by row, so pixel (x, y) starts at index (y * width + x) * 4.
 */
public final class BitmapManager {
    private final static String TAG = BitmapManager.class.getName();

    /* 임계값(%)을 기준으로 한 픽셀을 흑(1)/백(0) 점으로 판정한다. */
    private static byte getMonoDot(byte r, byte g, byte b, int thresh) {
        byte mdot = (byte) 0;

        // thresh is a percentage, so 50 becomes 50 * 255 / 100 = 127 in integer math.
        int ithresh = thresh * 255 / 100;

        // A pixel is white (0) only when all three channels exceed the threshold, and one dark
        // channel makes it black. At 50, the pixel 128,128,128 is white but 128,128,100 is black.
        if ((BitmapManager.byteToInt(r) > ithresh)
                && (BitmapManager.byteToInt(g) > ithresh)
                && (BitmapManager.byteToInt(b) > ithresh)) {
            mdot = (byte) 0;
        } else
            mdot = (byte) 1;

        return mdot;
    }

    /* Android 비트맵 객체을 Byte 배열로 변환한다. */
    private static byte[] bitmapToBytes(Bitmap srcBitmap, int width, int height, boolean forDiffusion) {
        // The filter flag is the forDiffusion argument, so the diffusion path scales with bilinear
        // filtering and the plain path does not.
        Bitmap works = Bitmap.createScaledBitmap(srcBitmap, width, height, forDiffusion);
        Bitmap convertedBitmap = Bitmap.createBitmap(works.getWidth(), works.getHeight(), Bitmap.Config.RGB_565);

        Paint ditherPaint = new Paint();
        ditherPaint.setDither(false);

        Canvas canvas = new Canvas();
        canvas.setBitmap(convertedBitmap);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);

        // Filling white first makes transparent source pixels print as white, because RGB_565
        // keeps no alpha.
        canvas.drawRect(0, 0, width, height, paint);
        canvas.drawBitmap(works, 0, 0, ditherPaint);

        // The hashCode comparison keeps the caller's bitmap from being recycled when the scaling
        // call returned that same object.
        if (works.hashCode() != srcBitmap.hashCode()) {
            works.recycle();
        }

        // RGB_565 uses two bytes per pixel, so the buffer is sized width * height * 2, which
        // requires bitmap rows with no padding.
        ByteBuffer dst = ByteBuffer.allocate(width * height * 2);
        convertedBitmap.copyPixelsToBuffer(dst);

        if (srcBitmap.hashCode() != convertedBitmap.hashCode()) {
            convertedBitmap.recycle();
        }
        // The position is rewound because byteBufferToBytes reads with absolute gets from index 0
        // up to remaining().
        dst.position(0);
        byte[] translatedBytes = BitmapManager.byteBufferToBytes(dst, dst.remaining(), width, height);
        dst.clear();
        return translatedBytes;
    }

    /* 디더링 알고리즘용 근접계산 함수 */
    private static int getNearest(int value, int shade) {
        // Shade 1 and any unknown shade give two levels split at 128. Shade 2 gives four levels,
        // 32, 96, 160 and 224; for example 100 / 64 = 1, which yields 96. Shade 3 gives eight
        // levels from 16 to 240 in steps of 32.
        return (shade == 1) ? (value >= 128 ? 255 : 0) : (shade == 2) ? (byte) (value / 64) * 64 + 32
                : (shade == 3) ? (byte) (value / 32) * 32 + 16 : (value >= 128 ? 255 : 0);
    }

    /* RGB_565 픽셀 버퍼를 픽셀당 4바이트(R, G, B, 0xFF) 배열로 변환한다. */
    private static byte[] byteBufferToBytes(ByteBuffer buffer, int length, int width, int height) {
        // The output is twice the input length, because each two-byte RGB_565 pixel becomes four
        // bytes with alpha always 0xFF.
        byte[] buf = new byte[width * height * 4];
        int cnt = 0;
        for (int i = 0; i < length; i += 2) {
            // The byte at i + 1 becomes the high byte of the 16-bit pixel, so the buffer is read
            // as little-endian pixels.
            int color = BitmapManager.word(buffer.get(i + 1), buffer.get(i));
            int r = BitmapManager.colorR(color);
            int g = BitmapManager.colorG(color);
            int b = BitmapManager.colorB(color);
            buf[cnt++] = (byte) r;
            buf[cnt++] = (byte) g;
            buf[cnt++] = (byte) b;
            buf[cnt++] = (byte) 0xff;

        }
        return buf;
    }

    /**
     * Replaces R, G and B of each pixel in place with its luminance, weighted 0.2125, 0.7154 and
     * 0.0721, and counts a 256-bin histogram of the results. With forDiffusion it then equalizes
     * the image: the histogram becomes a running total and each gray v maps to round(cdf[v] * 255
     * / pixelCount). For example, with 100 pixels of which 50 are at or below v, v maps to
     * round(127.5) = 128. Alpha bytes are left untouched.
     */
    private static void convertToGray(byte[] orgImage, int width, int height, boolean forDiffusion) {
        int[] nHist = new int[256];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte smplb, smplg, smplr;
                int cb, cg, cr, cc;
                int smpo;
                smpo = ((y * width + x) * 4);
                smplr = orgImage[smpo + 0];
                smplg = orgImage[smpo + 1];
                smplb = orgImage[smpo + 2];
                cr = BitmapManager.byteToInt(smplr);
                cg = BitmapManager.byteToInt(smplg);
                cb = BitmapManager.byteToInt(smplb);
                cc = (int) (0.2125 * (double) cr + 0.7154 * (double) cg + 0.0721 * (double) cb);
                smplb = smplg = smplr = (byte) cc;
                orgImage[smpo + 0] = smplr;
                orgImage[smpo + 1] = smplg;
                orgImage[smpo + 2] = smplb;
                nHist[smplr & 0xff]++;
            }
        }

        if (forDiffusion) {
            float alpha = (float) (255.0 / (width * height));
            // Calculate Cumulative Distribution Function
            for (int k = 1; k < 256; k++)
                nHist[k] = nHist[k - 1] + nHist[k];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    byte vlr;
                    int smpo = ((y * width + x) * 4);

                    vlr = (byte) Math.round(nHist[(orgImage[smpo] & 0xff)] * alpha);
                    if (vlr > 255)
                        vlr = (byte) 0xff;

                    orgImage[smpo + 0] = orgImage[smpo + 1] = orgImage[smpo + 2] = vlr;
                }
            }
        }
    }

    /* 이미지 데이터로 부터 디더링 알고리즘을 적용한 이미지 데이터를 변환한다. */
    private static void makeDiffusionImageData(byte[] diffusion, int width, int height, int color) {
        // Error diffusion runs in raster order. Each pixel's channel 0 is quantized with
        // getNearest, and the difference is pushed onto unvisited neighbours with weights 7/16
        // right, 3/16 below-left, 5/16 below and 1/16 below-right. Only channel 0 carries the
        // running value; a neighbour's channels 1 and 2 stay stale until that pixel is itself
        // visited.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte smplr, smplg, smplb;
                int smpo, nlr;
                int errlr;
                int vlr;
                double dlr;

                smpo = (((y * width) + x) * 4);

                smplr = diffusion[smpo + 0];
                vlr = BitmapManager.byteToInt(smplr);

                nlr = BitmapManager.getNearest(vlr, color);
                // With color 1, a value of 100 quantizes to 0 and leaves an error of 100, so the
                // right neighbour gains 43.75 and the pixel below gains 31.25.
                errlr = vlr - nlr;

                smplr = smplg = smplb = (byte) nlr;

                diffusion[smpo + 0] = smplr;

                // Right
                if ((x + 1) < width) {
                    smpo = (((y * width) + x + 1) * 4);

                    dlr = BitmapManager.byteToInt(diffusion[smpo + 0]);
                    dlr += ((double) errlr * 0.4375);
                    // Each neighbour is clamped to 0..255 before it is stored as a byte. Without
                    // the clamp a sum such as 300 would wrap to 44.
                    if (dlr < 0)
                        diffusion[smpo + 0] = 0;
                    else if (dlr >= 0 && dlr < 255)
                        diffusion[smpo + 0] = (byte) Math.round(dlr);
                    else
                        diffusion[smpo + 0] = (byte) 0xff;

                }

                // Left, Under
                if ((y + 1) < height && (x - 1) > 0) {
                    smpo = (((y + 1) * width) + x - 1) * 4;

                    dlr = BitmapManager.byteToInt(diffusion[smpo + 0]);
                    dlr += ((double) errlr * 0.1875);
                    if (dlr < 0)
                        diffusion[smpo + 0] = 0;
                    else if (dlr >= 0 && dlr < 255)
                        diffusion[smpo + 0] = (byte) Math.round(dlr);
                    else
                        diffusion[smpo + 0] = (byte) 0xff;

                }

                // Under
                if ((y + 1) < height) {
                    smpo = (((y + 1) * width) + x) * 4;

                    dlr = BitmapManager.byteToInt(diffusion[smpo + 0]);
                    dlr += ((double) errlr * 0.3125);
                    if (dlr < 0)
                        diffusion[smpo + 0] = 0;
                    else if (dlr >= 0 && dlr < 255)
                        diffusion[smpo + 0] = (byte) Math.round(dlr);
                    else
                        diffusion[smpo + 0] = (byte) 0xff;

                }

                // Right, Under
                if ((y + 1) < height && (x + 1) < width) {
                    smpo = (((y + 1) * width) + x + 1) * 4;

                    dlr = BitmapManager.byteToInt(diffusion[smpo + 0]);
                    dlr += ((double) errlr * 0.0625);
                    if (dlr < 0)
                        diffusion[smpo + 0] = 0;
                    else if (dlr >= 0 && dlr < 255)
                        diffusion[smpo + 0] = (byte) Math.round(dlr);
                    else
                        diffusion[smpo + 0] = (byte) 0xff;

                }

                // All three channels get the quantized value because both mono encoders test R, G
                // and B together; leaving channels 1 and 2 at the gray value would change which
                // dots print.
                smpo = (((y * width) + x) * 4);
                diffusion[smpo + 0] = smplr;
                diffusion[smpo + 1] = smplg;
                diffusion[smpo + 2] = smplb;
            }
        }
    }

    /* 입력 이미지 Pixel 크기에 따른 변환 정보 확보 */
    public static int getBitmapHeight(Bitmap srcBitmap, int width) {
        // Keeps the aspect ratio and truncates: a 400 x 300 source at width 576 gives 576 / 400 *
        // 300 = 432 rows.
        int srcwidth = srcBitmap.getWidth();
        int srcheight = srcBitmap.getHeight();

        return ((int) (((double) width / (double) srcwidth) * (double) srcheight));
    }

    /* 가로 픽셀 수를 담는 데 필요한 바이트 수 */
    public static int bytesOfWidth(int width) {
        // Rounds width / 8 up, so 576 gives 72 and 577 gives 73.
        return width / 8 + (width % 8 != 0 ? 1 : 0);
    }

    /* MONOCHROME 이미지에 대해서 XL IMAGE DATA를 생성한다. */
    public static byte[] makeMonoImageData(String name, byte[] bitdata, int width, int height, int thresh, int nLineDot) {
        // Encodes the image in horizontal bands nLineDot rows tall. Each band holds a 3-byte mode
        // command, the width in dots as low and high byte, nLineDot / 8 bytes of vertical dots for
        // each column, and then two feed-command bytes followed by nLineDot. Returns null when
        // Builder yields no command for either step.
        int mstrStart;
        int mXL_SYSTEM_CNTTXTLEN;
        int bwidth, bheight;
        int bwidthBytes;

        int addSendBuffLen = 1;
        bwidth = width;
        bheight = height;
        // These are the dot-data bytes per band; for width 576 and 24-dot bands that is 576 * 3 =
        // 1728.
        bwidthBytes = width * (nLineDot / 8);
        // 라인별: 이미지 모드 명령(3) + 폭(2) + 이미지 + 출력/피드 명령(3)
        mXL_SYSTEM_CNTTXTLEN = (bwidthBytes + 0x05) + 0x03;

        // The band count rounds up, so a 50-row image in 24-dot bands takes 3 bands of 1736 bytes
        // each, 5208 bytes in total.
        int nLineCnt = (bheight / nLineDot)
                + ((bheight % nLineDot) != 0 ? addSendBuffLen : 0);
        int nRetBuffSize = nLineCnt * mXL_SYSTEM_CNTTXTLEN;

        byte[] printerData = new byte[nRetBuffSize];

        byte[] imgArray = new byte[nLineDot];

        byte[] strXLCode = null;
        switch (nLineDot) {
            case 8:
                strXLCode = Builder.build(name, "SELECT_BIT_IMAGE_MODE_8DOT_DOUBLE_DENSITY");
                break;
            case 24:
                strXLCode = Builder.build(name, "SELECT_BIT_IMAGE_MODE_24DOT_DOUBLE_DENSITY");
                break;
            default:
            case 16:
                strXLCode = Builder.build(name, "SELECT_BIT_IMAGE_MODE_24DOT_DOUBLE_DENSITY");
                break;
        }
        if (strXLCode == null)
            return null;

        byte[] feedCode = Builder.build(name, "PRINT_AND_FEED");
        if (feedCode == null)
            return null;

        mstrStart = 0;
        int i, j;
        for (i = 0; i < bheight; i += nLineDot) {
            printerData[mstrStart++] = strXLCode[0];
            printerData[mstrStart++] = strXLCode[1];
            printerData[mstrStart++] = strXLCode[2];

            // The width is sent in dots, low byte first, so 576 becomes 0x40, 0x02.
            printerData[mstrStart++] = (byte) (bwidth % 256);
            printerData[mstrStart++] = (byte) (bwidth / 256);

            for (int k = 0; k < bwidth; k++) {
                for (j = 0; j < nLineDot; j++) {
                    int l = i + j;
                    // Rows past the bottom of the image are padded with white dots, so the last
                    // band is still full height.
                    if (l < (bheight)) {
                        imgArray[j] = getMonoDot(
                                bitdata[((l * bwidth) + k) * 4 + 0],
                                bitdata[(((l * bwidth) + k) * 4) + 1],
                                bitdata[(((l * bwidth) + k) * 4) + 2],
                                thresh);
                    } else {
                        imgArray[j] = (byte) 0;
                    }
                }

                int bData = 0;
                for (j = 0; j < nLineDot / 8; j++) {
                    int b = 0;
                    // Eight vertically adjacent dots pack into one byte, with the topmost dot in
                    // bit 7.
                    b = ((imgArray[8 * j + 0] == 1) ? b + 0x80 : b);
                    b = ((imgArray[8 * j + 1] == 1) ? b + 0x40 : b);
                    b = ((imgArray[8 * j + 2] == 1) ? b + 0x20 : b);
                    b = ((imgArray[8 * j + 3] == 1) ? b + 0x10 : b);
                    b = ((imgArray[8 * j + 4] == 1) ? b + 0x08 : b);
                    b = ((imgArray[8 * j + 5] == 1) ? b + 0x04 : b);
                    b = ((imgArray[8 * j + 6] == 1) ? b + 0x02 : b);
                    b = ((imgArray[8 * j + 7] == 1) ? b + 0x01 : b);
                    bData = b;

                    printerData[mstrStart++] = (byte) bData;
                }
            }

            printerData[mstrStart++] = feedCode[0];
            printerData[mstrStart++] = feedCode[1];
            // The third byte of the feed step is the band height in dots.
            printerData[mstrStart++] = (byte) nLineDot;
        }

        return printerData;
    }

    /* MONOCHROME 이미지에 대해서 Data Frame을 생성한다. */
    public static byte[] makeMonoGsvData(String modelName, byte[] pixels, int width, int height, int thresh, boolean withHeader) {
        // Packs one bit per pixel, rows in order, with the first pixel of each byte in bit 7 and
        // each row padded to bytesOfWidth(width) bytes. The optional 8-byte header holds four
        // command bytes followed by bytes per row and row count, each low byte first.
        int j, k;
        int intWidthBytes = BitmapManager.bytesOfWidth(width);
        int nextSize = (withHeader ? intWidthBytes * height + 8 : intWidthBytes * height);
        byte[] mlpPrintImg = new byte[nextSize];
        int pSize = (withHeader ? 8 : 0);
        int bData = 0;
        int b, nm = 0, nn = 0;

        if (withHeader) {
            byte[] strXLCode = Builder.build(modelName, "RASTER_BIT_IMAGE_NORMAL");
            mlpPrintImg[nn++] = strXLCode[0];
            mlpPrintImg[nn++] = strXLCode[1];
            mlpPrintImg[nn++] = strXLCode[2];
            mlpPrintImg[nn++] = strXLCode[3];
            mlpPrintImg[nn++] = (byte) (intWidthBytes % 256);
            mlpPrintImg[nn++] = (byte) (intWidthBytes / 256);
            mlpPrintImg[nn++] = (byte) (height % 256);
            mlpPrintImg[nn++] = (byte) (height / 256);
        }

        for (j = 0; j < height; j++) {
            for (k = 0; k < width; k++) {
                int smpo = (j * width + k) * 4;
                int r = pixels[smpo + 0] & 0xff;
                int g = pixels[smpo + 1] & 0xff;
                int b1 = pixels[smpo + 2] & 0xff;
                // A pixel is white only when thresh is non-zero and every channel is at least
                // thresh * 255 / 100. Unlike getMonoDot, a channel equal to the threshold counts
                // as white here.
                int ithresh = (int) ((double) thresh * 255.0 / 100.0);
                b = ((thresh != 0) && (r >= ithresh) && (g >= ithresh) && (b1 >= ithresh)) ? 0
                        : 1;

                int nShift = 7 - (k % 8);
                // Bits are added onto the zero-initialised byte, and each bit position is written
                // once per byte.
                bData = (mlpPrintImg[pSize]) & 0xff;
                bData = (bData + (b << nShift));
                mlpPrintImg[pSize] = (byte) bData;

                // nm counts pixels within the current byte, so pSize moves to the next output byte
                // after the eighth pixel.
                if ((nm % 8) == 7) {
                    nn = 0;
                    pSize++;
                } else {
                    nn++;
                }

                nm++;
                nm %= 8;
            }
            // A row whose width is not a multiple of 8 leaves a partly filled byte, and skipping
            // past it starts the next row on a byte boundary. For width 10, pixels 0 to 7 fill one
            // byte and pixels 8 and 9 start the next, so each row takes 2 bytes.
            if (nn != 0)
                pSize++;

            nm = nn = 0;
        }

        return mlpPrintImg;
    }

    /**
     * threshold is a percentage, and adding 10000 to it requests histogram equalization with
     * two-level diffusion; without it, diffusion uses four gray levels. nLineDot 8 or 24 selects
     * banded bit-image output, and any other value gives headerless raster rows.
     */
    public static byte[] bitmapToPrinterData(String name, Bitmap bitmap, int width, int threshold, int nLineDot, boolean diffusion) {
        byte[] data = null;

        int color = 2;
        boolean forDiffusion = false;

        // Color Tunning
        if (threshold >= 10000) {
            /* 히스토그램 평활화 사용 */
            forDiffusion = true;
            // For example, 10050 becomes threshold 50 with equalization and color 1.
            color = 1;
            threshold -= 10000;
        }

        /* Monochrome Conversion */
        if (threshold == 0)
            threshold = 1;

        // The threshold was raised from 0 to 1 above, because 0 makes makeMonoGsvData mark every
        // pixel black. A threshold of 1 becomes 2 out of 255, so only pixels with a channel below
        // 2 print.
        int height = BitmapManager.getBitmapHeight(bitmap, width);
        byte[] pixels;

        // Without diffusion, the scaled RGB values go straight to the threshold test with no gray
        // conversion.
        if (diffusion) {
            pixels = BitmapManager.bitmapToBytes(bitmap, width, height, true);
            BitmapManager.convertToGray(pixels, width, height, forDiffusion);
            BitmapManager.makeDiffusionImageData(pixels, width, height, color);
        } else {
            pixels = BitmapManager.bitmapToBytes(bitmap, width, height, false);
        }

        switch (nLineDot) {
            case 0:
                data = BitmapManager.makeMonoGsvData(name, pixels, width, height, threshold, false);
                break;

            case 8:
            case 24:
                data = BitmapManager.makeMonoImageData(name, pixels, width, height, threshold, nLineDot);
                break;

            default:
                data = BitmapManager.makeMonoGsvData(name, pixels, width, height, threshold, false);
                break;

        }

        return data;
    }

    /* Utility Functions */
    private static int byteToInt(byte b) {
        // Masking reads a signed byte as 0..255, so (byte) 0xC8 gives 200.
        int i;
        i = b & 0xFF;

        return (i);
    }

    private static int colorB(int color) {
        int b;

        // Expands the 5-bit blue field to 8 bits and adds half a step, so 0 maps to 4 and 31 to
        // 252.
        b = (color & 0x1F);

        return ((b << 3) + 4);
    }

    private static int colorG(int color) {
        int g;

        // Green is the 6-bit field at bits 5 to 10, scaled by 4 plus 2 to give 2..254.
        g = ((color & 0x07E0) >> 5);

        return ((g << 2) + 2);
    }

    private static int colorR(int color) {
        int r;

        // Red is the top 5 bits, scaled the same way as blue to give 4..252.
        r = ((color & 0xF800) >> 11);

        return ((r << 3) + 4);
    }

    private static int word(byte lb, byte hb) {
        int i;

        // The first argument forms the high byte, so word(0xF8, 0x00) gives 0xF800, which colorR
        // reads as 252.
        i = ((lb & 0xFF) << 8) | (hb & 0xFF);

        return (i);
    }

}
