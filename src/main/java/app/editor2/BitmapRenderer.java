package app.editor2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.editor.Renderer;

/**
 * Renders the filtered photo into a bitmap of the output size (the photo's own size where a side
 * is 0), from which the save reads its copy.
 */
public class BitmapRenderer extends Renderer {
    public final int width;
    public final int height;
    public Bitmap input;
    public Bitmap cacheBitmap;

    public BitmapRenderer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void prepare() {
        if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
            cacheBitmap.recycle();
        }
        cacheBitmap = null;
    }

    /** Draws the input, scaled to the output size. */
    public void render() {
        if (input == null || input.isRecycled()) {
            return;
        }
        int w = width > 0 ? width : input.getWidth();
        int h = height > 0 ? height : input.getHeight();
        cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(cacheBitmap).drawBitmap(input, null, new RectF(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    /** A copy of the rendered bitmap, or null before a render. */
    public Bitmap readBitmap() {
        return cacheBitmap == null || cacheBitmap.isRecycled() ? null : cacheBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }
}
