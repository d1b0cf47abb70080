package app.editor;

import android.net.Uri;

import app.editor2.BitmapRenderer;

/**
 * What a final save renders: the edit record (filterJson) read by the session, the renderer that
 * draws it, the save's options, and who hears of the saved photo.
 */
public class SaveRequest {
    /** Hears of a saved photo: its MediaStore uri and, where written directly, its file path. */
    public interface Callback {
        void onSaved(Uri uri, String path);
    }

    public RenderSession session;
    public BitmapRenderer renderer;
    public SaveOptions options = new SaveOptions();
    public String filterJson;
    public Callback callback;
}
