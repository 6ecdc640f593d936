/*
 * Stand-in for the RenderPDF library (outside code, written from its callers): renders the pages of
 * a PDF file to bitmaps with android.graphics.pdf.PdfRenderer.
 */
package uk.co.valravo.RenderPDF;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

public class RenderPDF {
    private ParcelFileDescriptor fd;
    private PdfRenderer renderer;
    private boolean forPrint;
    private int density = 72;

    /** Opens the PDF file name in the folder dir. */
    public void Initialize(String name, String dir) throws IOException {
        fd = ParcelFileDescriptor.open(new File(dir, name), ParcelFileDescriptor.MODE_READ_ONLY);
        renderer = new PdfRenderer(fd);
    }

    public int GetPageCount() {
        return renderer.getPageCount();
    }

    /** Renders in the mode meant for printing (true) or for the screen (false). */
    public void SetRenderForPrint(boolean print) {
        forPrint = print;
    }

    /** The resolution of the rendered bitmaps, in dots per inch (a PDF point is 1/72 inch). */
    public void SetDensity(int dpi) {
        density = dpi;
    }

    public int GetDensity() {
        return density;
    }

    /** The page (from 0) as a bitmap on a white background, at the set density. */
    public Bitmap RenderPage(int index) {
        PdfRenderer.Page page = renderer.openPage(index);
        try {
            int w = Math.max(1, Math.round(page.getWidth() * density / 72f));
            int h = Math.max(1, Math.round(page.getHeight() * density / 72f));
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.WHITE);
            page.render(b, null, null, forPrint ? PdfRenderer.Page.RENDER_MODE_FOR_PRINT : PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return b;
        } finally {
            page.close();
        }
    }

    public void Close() throws IOException {
        renderer.close();
        fd.close();
    }
}
