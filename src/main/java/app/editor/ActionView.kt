package app.editor

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

/**
 * A view of stacked items (stickers, texts) that its gesture listeners (CompositeGestureListener
 * and CompositeScaleListener, mode 0) drive: presenter keeps the items in drawing order and the
 * current one, editor is the item being edited, isScaling is set during a pinch.
 */
open class ActionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val presenter = Presenter()
    var editor: Item? = null
    var isScaling = false

    fun refresh() {
        invalidate()
    }

    /** One item of the stack: its touch handlers and its state (0 idle, 4 passed over by taps, 8 picked). */
    interface Item {
        fun onDown(event: MotionEvent): Boolean
        fun onTouchEvent(event: MotionEvent): Boolean
        fun onSingleTapUp(event: MotionEvent): Boolean
        fun onLongPress(event: MotionEvent)
        fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean
        fun onScale(detector: ScaleGestureDetector): Boolean
        fun isLocked(): Boolean
        fun isVisible(): Boolean
        fun state(): Int
        fun setState(state: Int)
    }

    /** The items bottom to top; the one a tap picked is moved to the top and becomes current. */
    class Presenter {
        val items = ArrayList<Item>()
        var current: Item? = null

        fun get(index: Int): Item = items[index]

        fun remove(index: Int) {
            val item = items.removeAt(index)
            items.add(item)
            current = item
        }
    }
}
