/* Stand-in for the B4A runtime's Canvas, Bitmap and Rect (outside code, written from its callers): Android's graphics. */
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Draws on an android.graphics.Canvas: the one of a bitmap, of a view (through a bitmap that
 * becomes the view's background) or of a PDF page. The canvas is the public field "canvas", which
 * callers also reach by reflection.
 */
public class CanvasWrapper {
    public Canvas canvas;
    private Bitmap bitmap;
    private View view;

    /**
     * Draws on the view: the view's present background is copied into a bitmap of the view's size,
     * which then becomes its background.
     */
    public void Initialize(View target) {
        int width = target.getLayoutParams() != null && target.getLayoutParams().width >= 0 ? target.getLayoutParams().width : target.getWidth();
        int height = target.getLayoutParams() != null && target.getLayoutParams().height >= 0 ? target.getLayoutParams().height : target.getHeight();
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        Drawable background = target.getBackground();
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        target.setBackground(new BitmapDrawable(target.getResources(), bitmap));
        view = target;
    }

    /** Draws on the bitmap, which must be mutable. */
    public void Initialize2(Bitmap target) {
        bitmap = target;
        canvas = new Canvas(target);
        view = null;
    }

    public BitmapWrapper getBitmap() {
        return AbsObjectWrapper.ConvertToWrapper(new BitmapWrapper(), bitmap);
    }

    private void drawn() {
        if (view != null)
            view.invalidate();
    }

    private static Paint paint(int color, boolean filled, float strokeWidth) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
        return p;
    }

    /** Fills the whole canvas with the color, replacing what is there (transparent clears it). */
    public void DrawColor(int color) {
        canvas.drawColor(color, PorterDuff.Mode.SRC);
        drawn();
    }

    public void DrawRect(Rect rect, int color, boolean filled, float strokeWidth) {
        canvas.drawRect(rect, paint(color, filled, strokeWidth));
        drawn();
    }

    public void DrawCircle(float x, float y, float radius, int color, boolean filled, float strokeWidth) {
        canvas.drawCircle(x, y, radius, paint(color, filled, strokeWidth));
        drawn();
    }

    public void DrawLine(float x1, float y1, float x2, float y2, int color, float strokeWidth) {
        canvas.drawLine(x1, y1, x2, y2, paint(color, false, strokeWidth));
        drawn();
    }

    /** Draws the bitmap, or the part of it in source (all of it when null), into the destination rectangle. */
    public void DrawBitmap(Bitmap source, Rect sourceRect, Rect destRect) {
        canvas.drawBitmap(source, sourceRect, destRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        drawn();
    }

    /**
     * The text size is in scaled pixels, as a label's: the callers measure texts for buttons of
     * that text size, and divide sizes by the user's font scale.
     */
    private static Paint textPaint(Typeface typeface, float size) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTypeface(typeface);
        p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, BA.applicationContext.getResources().getDisplayMetrics()));
        return p;
    }

    /** Draws the text with its base line at y. */
    public void DrawText(BA ba, String text, float x, float y, Typeface typeface, float size, int color, Paint.Align align) {
        Paint p = textPaint(typeface, size);
        p.setColor(color);
        p.setTextAlign(align);
        canvas.drawText(text, x, y, p);
        drawn();
    }

    public float MeasureStringWidth(String text, Typeface typeface, float size) {
        return textPaint(typeface, size).measureText(text);
    }

    /** A B4A Bitmap: an android.graphics.Bitmap. */
    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        /** Reads the image file (PNG, JPEG...). */
        public void Initialize(String dir, String fileName) throws IOException {
            InputStream in = File.OpenInput(dir, fileName).getObject();
            try {
                Bitmap b = BitmapFactory.decodeStream(in);
                if (b == null)
                    throw new IOException("Not an image: " + fileName);
                setObject(b);
            } finally {
                in.close();
            }
        }

        public void Initialize3(Bitmap bitmap) {
            setObject(bitmap);
        }

        /** A new, transparent bitmap that can be drawn on. */
        public void InitializeMutable(int width, int height) {
            setObject(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        public int getWidth() {
            return getObject().getWidth();
        }

        public int getHeight() {
            return getObject().getHeight();
        }

        public int GetPixel(int x, int y) {
            return getObject().getPixel(x, y);
        }

        /** A copy of the given size; with keepRatio, the largest that fits in it with the same proportions. */
        public BitmapWrapper Resize(float width, float height, boolean keepRatio) {
            if (keepRatio) {
                float scale = Math.min(width / getObject().getWidth(), height / getObject().getHeight());
                width = getObject().getWidth() * scale;
                height = getObject().getHeight() * scale;
            }
            return AbsObjectWrapper.ConvertToWrapper(new BitmapWrapper(),
                    Bitmap.createScaledBitmap(getObject(), Math.max(1, Math.round(width)), Math.max(1, Math.round(height)), true));
        }

        public void WriteToStream(OutputStream out, int quality, Bitmap.CompressFormat format) throws IOException {
            if (!getObject().compress(format, quality, out))
                throw new IOException("The bitmap could not be written");
            out.flush();
        }
    }

    /** A B4A Rect: an android.graphics.Rect. */
    public static class RectWrapper extends AbsObjectWrapper<Rect> {
        public void Initialize(int left, int top, int right, int bottom) {
            setObject(new Rect(left, top, right, bottom));
        }

        public void setRight(int right) {
            getObject().right = right;
        }

        public void setBottom(int bottom) {
            getObject().bottom = bottom;
        }
    }
}
