package com.faceunity.fu_ui.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.StartSnapSmoothScroller
import scroll.CenterSmoothScroller

class CenterLayoutManager(orientation: Int) : LinearLayoutManager(null, orientation, false) {

    var pendingPosition: Int = 0
    var offset = 0
    var smoothScroll = false

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        // Both branches must yield a SmoothScroller, so the setup below applies to either scroller.
        val linearSmoothScroller: RecyclerView.SmoothScroller = if (smoothScroll) {
            // 4 selects the scroller variant
            CenterSmoothScroller(
                4,
                recyclerView.context,
                this
            )
        } else {
            StartSnapSmoothScroller(
                recyclerView.context,
                2
            )
        }

        linearSmoothScroller.apply {
            // target position of the scroll
            targetPosition = position
            startSmoothScroll(this)
        }
    }

    override fun scrollToPosition(position: Int) {

        // With a width of 1000 and offset = 100, the second argument is 1000 / 2 - 100 = 400.
        scrollToPositionWithOffset(position, width / 2 - offset)
    }

    /** Jumps to position with the item centred, as scrollToPosition does. */
    fun scrollToCenter(position: Int) = scrollToPosition(position)
}
