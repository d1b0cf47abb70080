package com.fenvaro.camera.makeup.commonui.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView.SmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.StartSnapSmoothScroller
import scroller.LayoutSmoothScroller

class CenterLayoutManager(orientation: Int) :
    LinearLayoutManager(null, orientation, false) {

    var smoothScroll = false
    var offset = 0

    /**
     * offset moves the target back from half of the width; 1080 wide, offset=40 passes 500.
     */
    override fun scrollToPosition(
        position: Int
    ) = scrollToPositionWithOffset(position, (width / 2) - offset)

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView, state: RecyclerView.State?,
        position: Int
    ) {
        // The smoothScroll flag picks the scroller type; position is set before it starts.
        val smoothScroller: SmoothScroller = if (smoothScroll)
            LayoutSmoothScroller(3, recyclerView.context, this)
        else
            StartSnapSmoothScroller(
                recyclerView.context,
                1
            )
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
