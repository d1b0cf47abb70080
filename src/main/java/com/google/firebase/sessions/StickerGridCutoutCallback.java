package com.google.firebase.sessions;

import app.editor.task.EditorAsyncTask;
import app.sticker.StickerGridFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;

/** The sticker grid's cutout callback: a saved custom sticker reloads the grid's stickers. */
public final class StickerGridCutoutCallback implements CutoutFragment.SaveCallback {
    public final StickerGridFragment fragment;

    public StickerGridCutoutCallback(StickerGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSaved(String path) {
        new EditorAsyncTask(fragment, EditorAsyncTask.DIALOG_TYPE_EDITOR_CUSTOM).execute(new String[0]);
    }
}
