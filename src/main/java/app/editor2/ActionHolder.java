package app.editor2;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

/**
 * The editor's handle that the border, poster background and cutout background panels reach the
 * activity through.
 */
public final class ActionHolder {
    public final PhotoEditorActivity activity;

    public ActionHolder(PhotoEditorActivity activity) {
        this.activity = activity;
    }
}
