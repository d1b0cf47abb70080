package com.fenvaro.lib.photos.editor;

/** The background tool's link to the editor: a confirm or close gives the photo back to it. */
public final class BackgroundCallback {
    public final PhotoEditorActivity activity;

    public BackgroundCallback(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    public void onConfirm() {
        activity.setEditMode(false);
        activity.refreshEditor();
    }
}
