package app.editor.shape;

import android.graphics.Bitmap;

/** A template read from its path: the path and its picture (null when it could not be read). */
public class ShapeResult {
    public final String path;
    public final Bitmap bitmap;

    public ShapeResult(String path, Bitmap bitmap) {
        this.path = path;
        this.bitmap = bitmap;
    }
}
