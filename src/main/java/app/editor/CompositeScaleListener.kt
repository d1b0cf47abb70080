/*
 * Routes ScaleGestureDetector callbacks by mode. Mode 0 forwards pinches to the current item of an
 * ActionView's presenter and flags the view as scaling. Any other mode turns pinches into camera
 * zoom on a CameraZoomAndFocusView: onScaleBegin resets minZoom to 1, and onScale keeps minZoom as
 * the running product of the scale factors.
 */
package app.editor

import android.view.ScaleGestureDetector
import com.fenvaro.photos.gallery.simple.ui.media.CameraZoomFocusCallback
import com.faceunity.fu_ui.widget.camera.CameraZoomAndFocusView

class CompositeScaleListener(val target: Any, val mode: Int) : ScaleGestureDetector.OnScaleGestureListener {

    override fun onScale(detector: ScaleGestureDetector): Boolean = when (mode) {
        0 -> {
            val view = target as ActionView
            view.presenter.current?.apply {
                onScale(detector)

                view.refresh()
            }
            // Returning false keeps the detector from updating its previous span, so each
            // scaleFactor here is measured against the span at the start of the gesture.
            false
        }
        else -> {
            with(target as CameraZoomAndFocusView) {
                if (enableZoomAndFocus) {
                    val (min1, max) = minZoom to maxZoom
                    val min2 = min1 * detector.scaleFactor

                    // Zoom moves four times as fast as the pinch. With minZoom 1, scaleFactor 1.1
                    // and currentZoom 2, min2 is 1.1 and acc is 2.4. A value outside
                    // baseZoom..maxZoom is dropped and leaves both fields unchanged.
                    val acc = currentZoom + (min2 - minZoom) * 4
                    if (acc in baseZoom..max) {
                        minZoom = min2
                        currentZoom = acc

                        // Throttle zoom updates to one every 30 ms.
                        if (detector.timeDelta < 30) {
                            zoomHandler.removeCallbacks(resetRunnable)
                            // With a timeDelta of 12 the runnable fires after 18 ms; removing it
                            // first means only the latest post stays pending.
                            zoomHandler.postDelayed(resetRunnable, 30 - detector.timeDelta)
                        } else {
                            zoomListener?.let { (it as CameraZoomFocusCallback).onZoomChanged(currentZoom) }
                        }
                    }
                }

                enableZoomAndFocus
            }
        }
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean = when (mode) {
        0 -> {
            val view = target as ActionView
            view.isScaling = true

            view.presenter.current
            true
        }
        else -> {
            val view = target as CameraZoomAndFocusView
            view.minZoom = 1f
            view.enableZoomAndFocus
        }
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        when (mode) {
            0 -> {
                val view = target as ActionView
                view.isScaling = false

                view.presenter.current
            }
            else -> {}
        }
    }
}
