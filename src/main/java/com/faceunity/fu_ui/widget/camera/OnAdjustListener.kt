package com.faceunity.fu_ui.widget.camera

/** Hears an adjustment of the camera's controls to a position (DelegatingCallback). */
interface OnAdjustListener {
    fun onAdjust(position: Int)
}
