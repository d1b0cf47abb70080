package scroller

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * The makeup lists' smooth scroller (CenterLayoutManager with smoothScroll on): it brings the
 * target row to the middle of the list. kind is the variant its caller names.
 */
class LayoutSmoothScroller(val kind: Int, context: Context, layoutManager: RecyclerView.LayoutManager) :
    LinearSmoothScroller(context) {

    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
        (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2
}
