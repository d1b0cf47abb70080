package app.editor.save;

import android.graphics.Bitmap;

import app.editor.SaveOptions;

/** A bitmap to be kept as a temporary PNG, with the options that name its file. */
public class TempSaveTask {
    public final Bitmap bitmap;
    public final SaveOptions options;

    public TempSaveTask(Bitmap bitmap, SaveOptions options) {
        this.bitmap = bitmap;
        this.options = options;
    }
}
