package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import listener.DismissListener

/**
 * A viewer page that can be dragged down: the listener is told the drag's progress (0 to 1 of the
 * height); released below a quarter of the height the page is dismissed, else it slides back.
 */
class DismissFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var dismissListener: DismissListener? = null
    val dragHelper: ViewDragHelper = ViewDragHelper.create(this, DragCallback())

    fun setDismissListener(listener: DismissListener?) {
        dismissListener = listener
    }

    /** Slides the dragged page back into place. */
    fun restore() {
        val child = getChildAt(0) ?: return
        if (dragHelper.smoothSlideViewTo(child, 0, 0)) postInvalidateOnAnimation()
        dismissListener?.onDismissProgress(0f)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        dragHelper.processTouchEvent(ev)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation()
    }

    private inner class DragCallback : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = true

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int) = top.coerceAtLeast(0)

        override fun getViewVerticalDragRange(child: View) = height

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            if (height > 0) dismissListener?.onDismissProgress(top.toFloat() / height)
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            if (releasedChild.top > height / 4) dismissListener?.onDismiss() else restore()
        }
    }
}
