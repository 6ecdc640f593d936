/*
 * Stand-in for the B4A runtime's PdfDocument (outside code, written from its callers): each page is
 * drawn with Android's Canvas on a bitmap of the page's size (one pixel a point) and written as one
 * page image into a PDF made with Apache PDFBox.
 */
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

public class PdfDocumentWrapper extends AbsObjectWrapper<PDDocument> {
    private Bitmap page;
    private final CanvasWrapper canvas = new CanvasWrapper();

    public void Initialize() {
        setObject(new PDDocument());
    }

    /** Starts the next page, of that size in points; its canvas is given by getCanvas. */
    public void StartPage(int width, int height) {
        page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas.canvas = new Canvas(page);
    }

    public CanvasWrapper getCanvas() {
        return canvas;
    }

    /** Adds the drawn page to the document, as an image that fills it. */
    public void FinishPage() throws IOException {
        int w = page.getWidth(), h = page.getHeight();
        int[] pixels = new int[w * h];
        page.getPixels(pixels, 0, w, 0, 0, w, h);
        // This stub turns each page into an RGB bitmap, so drawing is rasterised and transparency
        // is lost. B4A's PdfDocument keeps the Canvas drawing as page content.
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        PDPage p = new PDPage(new PDRectangle(w, h));
        getObject().addPage(p);
        PDPageContentStream content = new PDPageContentStream(getObject(), p);
        content.drawImage(LosslessFactory.createFromImage(getObject(), image), 0, 0, w, h);
        content.close();
        page.recycle();
        page = null;
        canvas.canvas = null;
    }

    public void WriteToStream(OutputStream out) throws IOException {
        getObject().save(out);
    }

    public void Close() throws IOException {
        getObject().close();
    }
}
