package com.faceunity.fu_ui.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.N
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.F_2
import scroll.CenterSmoothScroller

class CenterLayoutManager(orientation: Int) : LinearLayoutManager(orientation) {

    var pendingPosition: Int = 0
    var offset = 0
    var smoothScroll = false

    override fun F0(recyclerView: RecyclerView, position: Int) {
        // Both branches must yield an N, so the setup below applies to either scroller.
        val linearSmoothScroller: N = if (smoothScroll) {
            // 4 selects the scroller variant
            CenterSmoothScroller(
                4,
                recyclerView.context,
                this
            )
        } else {
            F_2(
                recyclerView.context,
                2
            )
        }

        linearSmoothScroller.apply {
            // target position of the scroll
            a = position
            G0(this)
        }
    }

    override fun v0(position: Int) {

        // With n = 1000 and offset = 100, the second argument is 1000 / 2 - 100 = 400.
        k1(position, n / 2 - offset)
    }
}
