package com.fenvaro.photos.gallery.simple.ui.media

/**
 * Hears the camera's zoom and focus view: a tap to focus at a point (with the focus area's size),
 * a tap while zoom and focus are off, and a new zoom.
 */
interface CameraZoomFocusCallback {
    fun onTapToFocus(areaSize: Int, rawX: Float, rawY: Float)

    fun onTap()

    fun onZoomChanged(zoom: Float)
}
