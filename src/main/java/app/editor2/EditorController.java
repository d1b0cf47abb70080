package app.editor2;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

/**
 * The editor's handle that its tool panels (blend, mosaic, skin, stickers, layouts) drive: each
 * call is passed on to the activity's current layers and the editor view is redrawn.
 */
public final class EditorController {
    public final PhotoEditorActivity activity;

    public final PhotoEditorActivity owner;

    public EditorController(PhotoEditorActivity activity) {
        this.activity = activity;
        this.owner = activity;
    }

    public final void setAlpha(int alpha) {
        activity.blendAlpha = alpha;
        refresh();
    }

    public final void applyOpacity(int alpha) {
        setAlpha(alpha);
    }

    public final void setBlendMode(int blendMode) {
        activity.blendMode = blendMode;
        refresh();
    }

    public final void setBrushSize(int size) {
        if (activity.brushLayer != null) {
            activity.brushLayer.strokeWidth = size;
            activity.brushLayer.eraserRadius = size / 2.0f;
        }
        refresh();
    }

    public final void setMosaicSize(int size, boolean preview) {
        if (activity.mosaicLayer != null) {
            activity.mosaicLayer.setBrushRadius(size);
            activity.mosaicLayer.setShowRings(preview);
        }
        refresh();
    }

    public final void setHandMode(boolean handMode) {
        activity.setBlendEditing(handMode);
    }

    public final void switchTab(int tab, int blendMode) {
        activity.blendTab = tab;
        setBlendMode(blendMode);
    }

    public final void applyItem(Object item) {
        activity.selectedItem = item;
        refresh();
    }

    /** The mosaic tool's display: its brush at the size given, with its rings shown or not. */
    public final void initDisplay(float size, boolean preview) {
        setMosaicSize((int) size, preview);
    }

    /** The photo without the blend (the blend's picture layer left out) or the blend over it. */
    public final void showOriginal(boolean show) {
        if (activity.imageLayer instanceof layers.ImageLayer) {
            activity.imageLayer.enabled = !show;
        }
        refresh();
    }

    /** The background tool's values as they were when it opened, applied again. */
    public final void restore() {
        com.fenvaro.lib.photos.editor.BackgroundEditor editor = activity.backgroundEditor;
        if (editor != null) {
            editor.backgroundType = editor.savedBackgroundType;
            editor.color = editor.savedColor;
            editor.isColorBackground = editor.savedIsColorBackground;
            editor.isBlurBackground = editor.savedIsBlurBackground;
            editor.colorPosition = editor.savedColorPosition;
            editor.backgroundId = editor.savedBackgroundId;
            editor.backgroundGroupPosition = editor.savedBackgroundGroupPosition;
            editor.applyBackground();
        }
        refresh();
    }

    public final void exitEdit() {
        activity.setBlendEditing(false);
        refresh();
    }

    /** A picture loaded for the editor (EditorAsyncTask's plain kind) is shown as its photo. */
    public final void onBitmapLoaded(android.graphics.Bitmap bitmap) {
        activity.showResult(bitmap);
    }

    public final void onAnimationFinished() {
        refresh();
    }

    public final void refresh() {
        if (activity.editorView != null) {
            activity.editorView.invalidate();
        }
    }
}
