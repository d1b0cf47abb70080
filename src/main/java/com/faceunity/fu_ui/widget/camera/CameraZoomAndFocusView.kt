package com.faceunity.fu_ui.widget.camera

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout
import androidx.privacysandbox.ads.adservices.java.internal.MultiTypeCallback
import app.editor.CompositeGestureListener
import app.editor.CompositeScaleListener
import com.fenvaro.photos.gallery.simple.ui.media.CameraZoomFocusCallback
import com.faceunity.fu_ui.R
import holders.Holder

/**
 * The layer over the camera preview: a pinch zooms, a tap focuses at the touch point and shows the
 * focus ring with its exposure bar, which hide again two seconds after the last change.
 */
class CameraZoomAndFocusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /** Off while a bottom menu is open: taps then only end the touch. */
    var enableZoomAndFocus = true
        @JvmName("enableZoomAndFocus") set

    fun setEnableZoomAndFocus(enable: Boolean) {
        enableZoomAndFocus = enable
    }

    var zoomListener: CameraZoomFocusCallback? = null

    /** The running scale product of the current pinch; each pinch restarts it at 1. */
    var minZoom = 1f
    val baseZoom = 1f
    var maxZoom = 4f
    var currentZoom = baseZoom
    /** The open camera's zoom, as its listener sets it. */
    var zoomRatio: Float get() = currentZoom; set(value) { currentZoom = value }

    /** Side of the focus area sent with a tap, in pixels. */
    val focusSize = resources.getDimensionPixelSize(R.dimen.camera_focus_height)

    val zoomHandler = Handler(Looper.getMainLooper())
    val mainHandler = zoomHandler
    val resetRunnable = CameraZoomTask(this, 1)
    val hideRunnable = CameraZoomTask(this, 0)
    // The focus tap (DelegatingCallback kind 4) reads these under its own short names.
    val N get() = hideRunnable
    val P get() = zoomHandler

    /** The exposure bar and the focus ring, set once the child layout is bound. */
    var childViews: Holder? = null

    /** The same two views by the names the hide task reads: the exposure bar and the focus ring. */
    class FocusViews(val exposureBar: View, val focusScale: View) {
        val c get() = exposureBar
        val x get() = focusScale
    }

    val focusViewBinding: FocusViews get() = childViews!!.let { FocusViews(it.value as View, it.second as View) }
    /** The same, or null before the child layout is bound (the focus tap then only focuses). */
    val M: FocusViews? get() = childViews?.let { focusViewBinding }

    val gestureDetector = GestureDetector(context, CompositeGestureListener(this, 2))
    val scaleDetector = ScaleGestureDetector(context, CompositeScaleListener(this, 1))

    init {
        MultiTypeCallback(this, 22).bindView(LayoutInflater.from(context).inflate(R.layout.camera_zoom_and_focus, this, false))
    }

    /** Back to the base zoom, reported to the listener; picking a background sticker (bundle type "bs") calls it. */
    fun reset() {
        minZoom = baseZoom
        currentZoom = baseZoom
        zoomListener?.onZoomChanged(currentZoom)
    }

    fun setOnZoomAndFocusListener(listener: CameraZoomFocusCallback?) {
        zoomListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        if (!scaleDetector.isInProgress) {
            gestureDetector.onTouchEvent(event)
        }
        return true
    }
}
