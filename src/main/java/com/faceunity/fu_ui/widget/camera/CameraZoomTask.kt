package com.faceunity.fu_ui.widget.camera

import android.view.View

// Type 0 hides the focus indicator; any other type reports the current zoom to the listener.
class CameraZoomTask(private val owner: CameraZoomAndFocusView, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // Laying the scale out at zero size hides it without changing its visibility.
                owner.focusViewBinding.focusScale.layout(0, 0, 0, 0)
                owner.focusViewBinding.exposureBar.visibility = View.INVISIBLE
            }
            else -> {
                if (owner.enableZoomAndFocus) {
                    owner.zoomListener?.onZoomChanged(owner.currentZoom)
                }
            }
        }
    }
}
