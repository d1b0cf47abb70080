/*
 * A Runnable that hides PreviewFragment's preview image with INVISIBLE, so the image keeps its
 * layout space. Every action code does this.
 */
package com.faceunity.fu_ui.view

import android.view.View

class PreviewHider(
    private val owner: PreviewFragment,
    private val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> owner.viewBinding.previewImage.visibility = View.INVISIBLE
            else -> owner.viewBinding.previewImage.visibility = View.INVISIBLE
        }
    }
}
