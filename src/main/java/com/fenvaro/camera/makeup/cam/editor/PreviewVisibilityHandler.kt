/*
 * Reacts to a hidden flag. With kind 0 it shows the preview dismiss view, with any other kind it
 * hides it, and when hidden is true it changes nothing.
 */
package com.fenvaro.camera.makeup.cam.editor

import android.view.View

class PreviewVisibilityHandler(private val fragment: VideoEditFragment, private val kind: Int) :
    (Boolean) -> Unit {
    override fun invoke(hidden: Boolean) {
        when (kind) {
            0 -> {
                if (!hidden) {
                    fragment.viewBinding.previewControlDismissView.visibility = View.VISIBLE
                }
            }

            else -> {
                if (!hidden) {
                    fragment.viewBinding.previewControlDismissView.visibility = View.GONE
                }
            }
        }
    }
}
