package app.editor2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

import app.editor.Renderer;
import app.editor.element.LayerElement;
import app.editor.layer.ImageEffect;
import app.editor.layer.PhotoLayer;

/**
 * Renders the filtered photo into a bitmap of the output size (the photo's own size where a side
 * is 0), in the middle of the editor's canvas where a ratio list shaped it, with the editor's shown layers over it (stickers, texts, added pictures) as they stand on the photo's rect
 * in the view, from which the save reads its copy.
 */
public class BitmapRenderer extends Renderer {
    public final int width;
    public final int height;
    public Bitmap input;
    public Bitmap cacheBitmap;
    public List layers;
    public final RectF photoRect = new RectF();
    /** The canvas the photo stands in the middle of (width to height; 0: the photo's own), its colour and picture. */
    public float canvasRatio;
    public int canvasColor;
    public Bitmap canvasImage;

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
        int canvasWidth = canvasRatio > 0f && w < h * canvasRatio ? Math.round(h * canvasRatio) : w;
        int canvasHeight = canvasRatio > 0f && w > h * canvasRatio ? Math.round(w / canvasRatio) : h;
        cacheBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cacheBitmap);
        canvas.drawColor(canvasColor);
        if (canvasImage != null) {
            canvas.drawBitmap(canvasImage, null, new RectF(0, 0, canvasWidth, canvasHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        canvas.translate((canvasWidth - w) / 2f, (canvasHeight - h) / 2f);
        canvas.drawBitmap(input, null, new RectF(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
        if (layers == null || photoRect.isEmpty()) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRectToRect(photoRect, new RectF(0, 0, w, h), Matrix.ScaleToFit.FILL);
        canvas.concat(matrix);
        for (Object layer : layers) {
            if (layer instanceof ImageEffect && ((ImageEffect) layer).visible && ((ImageEffect) layer).enabled) {
                ((ImageEffect) layer).draw(canvas);
            } else if (layer instanceof PhotoLayer) {
                // A picture added over the photo (the first layer's first element, which the input is) stands where the view drew it.
                for (LayerElement element : ((PhotoLayer) layer).elements) {
                    if (element.bitmap != null && !element.isPhoto()) canvas.drawBitmap(element.bitmap, null, element.bounds, new Paint(Paint.FILTER_BITMAP_FLAG));
                }
            }
        }
    }

    /** A copy of the rendered bitmap, or null before a render. */
    public Bitmap readBitmap() {
        return cacheBitmap == null || cacheBitmap.isRecycled() ? null : cacheBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }
}
