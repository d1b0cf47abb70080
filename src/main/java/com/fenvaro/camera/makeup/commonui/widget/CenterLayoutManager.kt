package com.fenvaro.camera.makeup.commonui.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.N
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.F_2
import scroller.LayoutSmoothScroller

class CenterLayoutManager(orientation: Int) :
    LinearLayoutManager(orientation) {

    var smoothScroll = false
    var offset = 0

    /**
     * offset moves the target back from half of n; n=1080, offset=40 passes 500.
     */
    override fun v0(
        position: Int
    ) = k1(position, (n / 2) - offset)

    override fun F0(
        recyclerView: RecyclerView,
        position: Int
    ) {
        // The smoothScroll flag picks the scroller type; position is set before G0 receives it.
        val smoothScroller: N = if (smoothScroll)
            LayoutSmoothScroller(3, recyclerView.context, this)
        else
            F_2(
                recyclerView.context,
                1
            )
        smoothScroller.a = position
        G0(smoothScroller)
    }
}
