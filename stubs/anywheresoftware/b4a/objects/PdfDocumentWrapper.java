/* Stand-in for the B4A runtime's PdfDocument (outside code, written from its callers): Android's PdfDocument. */
package anywheresoftware.b4a.objects;

import android.graphics.pdf.PdfDocument;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.io.IOException;
import java.io.OutputStream;

public class PdfDocumentWrapper extends AbsObjectWrapper<PdfDocument> {
    private PdfDocument.Page page;
    private final CanvasWrapper canvas = new CanvasWrapper();

    public void Initialize() {
        setObject(new PdfDocument());
    }

    /** Starts the next page, of that size in points; its canvas is given by getCanvas. */
    public void StartPage(int width, int height) {
        int number = getObject().getPages().size() + 1;
        page = getObject().startPage(new PdfDocument.PageInfo.Builder(width, height, number).create());
        canvas.canvas = page.getCanvas();
    }

    public CanvasWrapper getCanvas() {
        return canvas;
    }

    public void FinishPage() {
        getObject().finishPage(page);
        page = null;
        canvas.canvas = null;
    }

    public void WriteToStream(OutputStream out) throws IOException {
        getObject().writeTo(out);
    }

    public void Close() {
        getObject().close();
    }
}
