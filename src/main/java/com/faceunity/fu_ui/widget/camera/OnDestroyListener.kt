package com.faceunity.fu_ui.widget.camera

/** Hears that the camera's view is destroyed (DelegatingCallback). */
interface OnDestroyListener {
    fun onDestroy()
}
