/*
 * Forwards a view click to the editor's back handling; mode is stored, but case 0 and every other
 * mode both call onBackClick, so all modes act the same.
 */
package app.editor2;

import android.view.View;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

public final class EditorClickListener implements View.OnClickListener {
    public final int mode;
    public final PhotoEditorActivity editor;

    public EditorClickListener(PhotoEditorActivity editor, int mode) {
        this.mode = mode;
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        PhotoEditorActivity editor = this.editor;
        switch (this.mode) {
            case 0:
                editor.onBackClick();
                break;
            default:
                editor.onBackClick();
        }

    }
}
