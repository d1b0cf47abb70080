/*
 * Handles a result Uri. Action 0 shares the media, and any other code saves and finishes.
 */
package com.faceunity.fu_ui.view

import android.net.Uri

class UriResultHandler(
    private val owner: PreviewFragment,
    private val action: Int
) : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        if (action != 0) {
            owner.saveAndFinish()
            return
        }
        owner.shareMedia()
    }
}
