/*
 * Stand-in for the ZJ Wi-Fi printer library's PrintDemo (outside code, written from its callers):
 * a TCP connection to an ESC/POS printer; bitmaps go as raster images (GS v 0).
 */
package cn.com.zj.zjwfprinter;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class PrintDemo {
    private Socket socket;
    private OutputStream out;

    public void initialize(BA ba) {
    }

    public void connectPT(String ip, int port) throws IOException {
        socket = new Socket(ip, port);
        out = socket.getOutputStream();
    }

    /**
     * The bitmap scaled to the given width in dots and made black and white, as an ESC/POS raster
     * image command: GS v 0 m xL xH yL yH, then the rows, 8 dots a byte, leftmost dot in the high
     * bit. mode is m (0 normal, 1 double width, 2 double height, 3 both).
     */
    public static byte[] POSPrintBMP(Bitmap bitmap, int width, int mode) {
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        Bitmap b = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int rowBytes = (width + 7) / 8;
        byte[] cmd = new byte[8 + rowBytes * height];
        cmd[0] = 0x1D;
        cmd[1] = 0x76;
        cmd[2] = 0x30;
        cmd[3] = (byte) mode;
        cmd[4] = (byte) (rowBytes & 0xFF);
        cmd[5] = (byte) (rowBytes >> 8);
        cmd[6] = (byte) (height & 0xFF);
        cmd[7] = (byte) (height >> 8);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            b.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int p = row[x];
                int alpha = p >>> 24, r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, bl = p & 0xFF;
                boolean black = alpha >= 128 && (r * 299 + g * 587 + bl * 114) / 1000 < 128;
                if (black)
                    cmd[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
            }
        }
        if (b != bitmap)
            b.recycle();
        return cmd;
    }

    public void Print_BMP(byte[] data) throws IOException {
        out.write(data);
        out.flush();
    }

    /** Feeds the paper to the cutter and cuts it (GS V 66 0). */
    public void cut() throws IOException {
        out.write(new byte[] {0x1D, 0x56, 0x42, 0x00});
        out.flush();
    }

    public void wifiPTclose() throws IOException {
        socket.close();
    }
}
