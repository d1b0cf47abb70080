package app.editor2;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.widget.EditorView;

/**
 * The editor's handle that the border, poster background and cutout background panels reach the
 * activity through.
 */
public final class ActionHolder {
    public final PhotoEditorActivity activity;

    public ActionHolder(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    /** The activity's editor view, which the border panel's ratio and background tabs act on. */
    public EditorView getEditor() {
        return activity.editorView;
    }
}
