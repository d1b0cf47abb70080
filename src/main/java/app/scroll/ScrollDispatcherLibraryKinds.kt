package app.scroll

import androidx.recyclerview.widget.FastScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.min

/**
 * The library copy that the minifier merged into ScrollDispatcher: RecyclerView's FastScroller
 * scroll listener (mode 1), which sizes and shows the fast-scroll thumbs. Nothing in the tree
 * constructs mode 1; it reads FastScroller's package-private members, so this file stays out of
 * the build.
 */
class ScrollDispatcherLibraryKinds(val target: Any, val mode: Int) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (mode) {
            1 -> onScrollRangeA(recyclerView, dx, dy)
        }
    }

    private fun onScrollRangeA(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val rangeX = recyclerView.computeHorizontalScrollOffset()
        val rangeY = recyclerView.computeVerticalScrollOffset()
        val fast = target as FastScroller
        val visibleHeight: Int = fast.s.computeVerticalScrollRange()
        // t is true only when the vertical range exceeds r and r is at least a. u below applies
        // the same rule horizontally with q.
        fast.t = visibleHeight - fast.r > 0 && fast.r >= fast.a
        val visibleWidth: Int = fast.s.computeHorizontalScrollRange()
        fast.u = visibleWidth - fast.q > 0 && fast.q >= fast.a
        if (fast.t || fast.u) {
            if (fast.t) {
                val trackHeight: Int = fast.r
                val d = trackHeight.toFloat()
                val scrollTrack: Int = trackHeight
                // Worked numbers: with r 1000, range 4000 and offset 600, l = (500 + 600) * 1000 /
                // 4000 = 275. k = min(1000, 1000000 / 4000) = 250.
                fast.l = ((d / 2.0f + rangeY) * d / visibleHeight).toInt()
                fast.k = min(scrollTrack, (scrollTrack * scrollTrack) / visibleHeight)
            }
            if (fast.u) {
                val trackWidth: Int = fast.q
                val d2 = trackWidth.toFloat()
                val scrollTrack2: Int = trackWidth
                fast.o = ((d2 / 2.0f + rangeX) * d2 / visibleWidth).toInt()
                fast.n = min(scrollTrack2, (scrollTrack2 * scrollTrack2) / visibleWidth)
            }
            val state: Int = fast.v
            // When either axis qualifies, l(1) is called only from state 0 or 1. When neither
            // qualifies, l(0) is called unless v is already 0.
            if (state == 0 || state == 1) {
                fast.l(1)
                return
            }
            return
        }
        if (fast.v != 0) {
            fast.l(0)
        }
    }
}
