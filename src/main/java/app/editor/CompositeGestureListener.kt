/*
 * Routes GestureDetector callbacks to one of three targets chosen by mode: 0 drives an
 * ActionView's editor and presenter items, 1 drives a CameraToolBarController, and any other value
 * drives a CameraZoomAndFocusView. target is cast inside each callback, so it must match the mode
 * or a ClassCastException follows. In camera mode, pressShown links onDown, onShowPress and
 * onSingleTapUp so that each tap fires the focus or tap callback once.
 */
package app.editor

import android.view.GestureDetector
import android.view.MotionEvent
import com.fenvaro.photos.gallery.simple.ui.media.CameraZoomFocusCallback
import com.faceunity.fu_ui.widget.camera.CameraToolBarController
import com.faceunity.fu_ui.widget.camera.CameraZoomAndFocusView

class CompositeGestureListener(val target: Any, val mode: Int) : GestureDetector.OnGestureListener {

    /**
     * Set by onShowPress and cleared by onDown in camera mode; while it is true, onSingleTapUp
     * skips its callback because onShowPress already sent it.
     */
    private var pressShown = false

    override fun onDown(event: MotionEvent): Boolean = when (mode) {
        0 -> {
            val view = target as ActionView
            val listener = view.editor
            // The event reaches the editor's onTouchEvent only when the editor's onDown accepts
            // it; true is returned either way.
            if (listener != null && listener.onDown(event)) {
                view.editor?.onTouchEvent(event)
            }
            true
        }
        1 -> true
        else -> {
            pressShown = false
            false
        }
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean = false

    override fun onShowPress(event: MotionEvent) {
        when (mode) {
            0, 1 -> {}
            else -> with(target as CameraZoomAndFocusView) {
                pressShown = true
                if (enableZoomAndFocus) {
                    zoomListener?.let { (it as CameraZoomFocusCallback).onTapToFocus(focusSize, event.x, event.y) }
                } else {
                    zoomListener?.let { (it as CameraZoomFocusCallback).onTap() }
                }
            }
        }
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean = when (mode) {
        0 -> {
            val view = target as ActionView
            val selected = view.editor
            var handled = false

            // A locked editor blocks tap selection entirely, so the method returns false and no
            // item's state is touched.
            if (selected == null || !selected.isLocked()) {
                val presenter = view.presenter

                // Walk the items from the top down; the first visible one that takes the tap wins.
                var pos = presenter.items.size - 1
                while (pos >= 0) {
                    val item = presenter.get(pos)
                    if (item.isVisible()) {
                        // Items in state 4 are never offered the tap. The item that takes it gets
                        // state 8 and is removed, and every other visible item ends in state 0.
                        // With three visible items, index 2 declines (0), index 1 accepts (8,
                        // removed) and index 0 is reset to 0. Removing at pos is safe because the
                        // loop only moves on to lower indices.
                        if (!handled && item.state() != 4) {
                            handled = item.onSingleTapUp(event)
                            item.setState(if (handled) 8 else 0)
                            if (handled) {
                                presenter.remove(pos)
                            }

                            // editor is re-read from presenter.current after every offer, so it
                            // follows whatever the presenter reports after a removal.
                            view.editor = presenter.current
                        } else if (handled) {
                            item.setState(0)
                        }
                    }
                    pos--
                }

                if (handled) {
                    view.refresh()
                }
            }
            handled
        }
        1 -> false
        else -> {
            if (!pressShown) with(target as CameraZoomAndFocusView) {
                when {
                    enableZoomAndFocus -> {
                        zoomListener?.let { (it as CameraZoomFocusCallback).onTapToFocus(focusSize, event.x, event.y) }
                    }
                    else -> zoomListener?.let { (it as CameraZoomFocusCallback).onTap() }
                }
            }
            false
        }
    }

    override fun onLongPress(event: MotionEvent) {
        when (mode) {
            0 -> (target as ActionView).presenter.current?.onLongPress(event)
            else -> {}
        }
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean = when (mode) {
        0 -> {
            val view = target as ActionView
            val listener = view.presenter.current
            if (listener != null) {
                listener.onScroll(e1, e2, distanceX, distanceY)

                view.refresh()
                true
            } else {
                false
            }
        }
        // distanceY is the step since the previous scroll event, not a running total, so a slow
        // drag made of small steps never dismisses the popup; the scroll is consumed either way.
        1 -> {
            // React once the vertical scroll distance reaches 20 px.
            if (distanceY >= 20f) {
                (target as CameraToolBarController).dismissPopup()
            }
            true
        }
        else -> false
    }
}
