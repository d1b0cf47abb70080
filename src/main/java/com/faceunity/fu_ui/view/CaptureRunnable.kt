package com.faceunity.fu_ui.view

/**
 * CaptureFragment's runnables, by kind. Kind 0, posted once its view is laid out: the surface's
 * size is kept as the size the edited video is recorded at.
 */
class CaptureRunnable(val fragment: CaptureFragment, val kind: Int) : Runnable {
    override fun run() {
        fragment.viewWidth = fragment.binding.surfaceView.width
        fragment.viewHeight = fragment.binding.surfaceView.height
    }
}
