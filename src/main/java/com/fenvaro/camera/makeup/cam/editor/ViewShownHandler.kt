package com.fenvaro.camera.makeup.cam.editor

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Runs once an editor's sticker panel has slid in (kind 0): the overlay behind it shows, so a tap
 * outside the panel reaches the editor's onClick, which slides it out again.
 */
class ViewShownHandler(val fragment: Fragment, val kind: Int) : (Boolean) -> Unit {
    override fun invoke(shown: Boolean) {
        when (fragment) {
            is EditorFragment -> fragment.viewBinding.overlayView.visibility = View.VISIBLE
            is VideoEditFragment -> fragment.binding.overlay.visibility = View.VISIBLE
        }
    }
}
