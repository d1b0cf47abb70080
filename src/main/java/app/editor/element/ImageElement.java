package app.editor.element;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;

import java.io.InputStream;

import app.editor.layer.ContainerLayer;
import app.editor.layer.PhotoLayer;

/**
 * A photo in a layer: read from its uri when first drawn, and drawn centred, fitted into the
 * canvas size it was given (the canvas's own size when that is 0); a picture added over the
 * photo is drawn at its own bounds.
 */
public class ImageElement extends LayerElement {
    public int canvasWidth;
    public int canvasHeight;

    public ImageElement(int canvasWidth, int canvasHeight, ContainerLayer layer) {
        super(layer);
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null && uri != null) {
            try (InputStream in = layer.context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("ImageElement", "load " + uri + " e=" + e.getMessage());
            }
        }
        if (bitmap == null) return;
        if (layer instanceof PhotoLayer && !isPhoto()) {
            // A picture added over the photo gets a place of its own, fitted into the middle half
            // of the photo, until a drag moves it.
            if (bounds.isEmpty()) place(canvas);
            canvas.drawBitmap(bitmap, null, bounds, null);
            return;
        }
        int width = canvasWidth > 0 ? canvasWidth : canvas.getWidth();
        int height = canvasHeight > 0 ? canvasHeight : canvas.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight()), new RectF(0f, 0f, width, height), Matrix.ScaleToFit.CENTER);
        matrix.mapRect(bounds, new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight()));
        canvas.drawBitmap(bitmap, matrix, null);
    }

    private void place(Canvas canvas) {
        RectF photo = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        Object first = layer.layerContext == null ? null : layer.layerContext.getLayerManager().items.get(0);
        if (first instanceof ContainerLayer && !((ContainerLayer) first).elements.isEmpty()) {
            RectF shown = ((ContainerLayer) first).elements.get(0).bounds;
            if (!shown.isEmpty()) photo.set(shown);
        }
        photo.inset(photo.width() / 4f, photo.height() / 4f);
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight()), photo, Matrix.ScaleToFit.CENTER);
        matrix.mapRect(bounds, new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight()));
    }
}
