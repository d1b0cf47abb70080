package com.fenvaro.camera.makeup.sdk

import com.faceunity.fu_ui.view.CaptureFragment

/**
 * An action on a beauty screen, by kind. Kind 2, CaptureFragment's photo: the surface draws the
 * photo again with the current effects (CaptureFragment's Throttler paces it).
 */
class MakeupAction(val target: Any, val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 2) (target as CaptureFragment).binding.surfaceView.requestRender()
    }
}
