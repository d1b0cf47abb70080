package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.editor.model.EditorState;
import app.editor.state.ElementMode;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

/**
 * The view over a splicing or collage layout: it knows which layout is shown and which cell is
 * selected, flips the editor's current layer, and marks itself modified when a cell changes.
 */
public class SplicingLayerView extends View {
    public boolean modified;
    public int layoutIndex;
    public int selectedIndex = -1;

    public SplicingLayerView(Context context) {
        super(context);
    }

    public SplicingLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLayoutIndex() {
        return layoutIndex;
    }

    public void setFlipMode(ElementMode mode) {
        EditorState layer = ((PhotoEditorActivity) getContext()).editorState;
        if (layer != null) {
            layer.flipMode = mode;
            layer.refresh();
            modified = true;
        }
        invalidate();
    }

    public void clearSelection() {
        selectedIndex = -1;
        invalidate();
    }
}
