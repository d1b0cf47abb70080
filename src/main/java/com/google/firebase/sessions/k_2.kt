package com.google.firebase.sessions

import app.editor.task.EditorAsyncTask
import app.sticker.StickerGridFragment

/**
 * The app's own class, which the minifier put in this package: the custom-sticker grid's cutout
 * callback. Once CutoutDialogFragment has saved the cut-out image under "stickerCustom", the grid
 * is loaded again (EditorAsyncTask kind 13 lists that folder), so the new sticker shows.
 */
class k_2(private val fragment: StickerGridFragment) {
    fun onSaved() {
        EditorAsyncTask(fragment, 13).execute()
    }
}
