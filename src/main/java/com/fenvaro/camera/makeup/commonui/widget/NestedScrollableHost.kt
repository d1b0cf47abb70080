/*
 * Wraps a single scrollable child inside a ViewPager2 and decides, while intercepting, whether
 * ancestors may take the gesture. On down it claims the touch. On a move past the touch slop it
 * releases cross-axis drags, and keeps drags along the pager's axis only while the child can still
 * scroll that way. Its own result is left to the superclass.
 */
package com.fenvaro.camera.makeup.commonui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

class NestedScrollableHost(context: Context, attrs: AttributeSet?) : TouchFrameLayout(context, attrs) {

    constructor(context: Context) : this(context, null)

    var touchX = 0f
    var touchY = 0f
    /**
     * Minimum drag distance in pixels before a move counts as a scroll.
     */
    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private val child get() = if (childCount > 0) getChildAt(0) else null

    // Walks up the view hierarchy to the nearest enclosing ViewPager2.
    private val parentViewPager: ViewPager2?
        get() {
            var view: View? = parent as? View
            while (view != null && view !is ViewPager2) {
                view = view.parent as? View
            }
            return view as? ViewPager2
        }

    /**
     * Negates the delta's sign, so a positive delta (a finger moving right or down) asks whether
     * the child can scroll toward the start; with no child the answer is false.
     */
    fun canScroll(delta: Float, orientation: Int): Boolean {
        val direction = -delta.sign.toInt()
        return when (orientation) {
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        parentViewPager?.let { viewPager ->
            val orientation = viewPager.orientation
            // A child that cannot scroll either way needs no protection, so its events pass
            // through untouched.
            if (!canScroll(-1f, orientation) && !canScroll(1f, orientation)) {
                return@let
            }

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchX = event.x
                    touchY = event.y
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.x - touchX
                    val dy = event.y - touchY
                    val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                    // Along the pager's axis the distance is halved: for a horizontal pager, dx=30
                    // and dy=20 give 15 against 20, so the drag counts as vertical.
                    val scaledDx = dx.absoluteValue * if (isVpHorizontal) .5f else 1f
                    val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else .5f

                    if (scaledDx > touchSlop || scaledDy > touchSlop) {
                        // Cross-axis drag, so ancestors may intercept again.
                        if (isVpHorizontal == (scaledDy > scaledDx)) {
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else {
                            if (canScroll(
                                    if (isVpHorizontal) dx else dy,
                                    orientation
                                )
                            ) {
                                parent.requestDisallowInterceptTouchEvent(true)
                            } else {
                                parent.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                    }
                }
            }
        }

        return super.onInterceptTouchEvent(event)
    }
}
