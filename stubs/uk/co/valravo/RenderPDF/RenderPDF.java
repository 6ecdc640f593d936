/*
 * Stand-in for the RenderPDF library (outside code, written from its callers): renders the pages of
 * a PDF file with Apache PDFBox and hands each one back as an Android bitmap.
 */
package uk.co.valravo.RenderPDF;

import android.graphics.Bitmap;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.rendering.RenderDestination;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

public class RenderPDF {
    private PDDocument document;
    private PDFRenderer renderer;
    private boolean forPrint;
    private int density = 72;

    /** Opens the PDF file fileName in the folder dir (the spooler passes the folder first). */
    public void Initialize(String dir, String fileName) throws IOException {
        document = Loader.loadPDF(new File(dir, fileName));
        renderer = new PDFRenderer(document);
    }

    public int GetPageCount() {
        return document.getNumberOfPages();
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
    public Bitmap RenderPage(int index) throws IOException {
        BufferedImage image = renderer.renderImage(index, density / 72f, ImageType.RGB,
                forPrint ? RenderDestination.PRINT : RenderDestination.VIEW);
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    public void Close() throws IOException {
        document.close();
    }
}
