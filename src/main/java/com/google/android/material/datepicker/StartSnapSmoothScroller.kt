package com.google.android.material.datepicker

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * The makeup lists' other smooth scroller (CenterLayoutManager with smoothScroll off, as the tab
 * picks turn it when they jump to a tab's section): it brings the target row to the start of the
 * list. kind is the variant its caller names.
 */
class StartSnapSmoothScroller(context: Context, val kind: Int) : LinearSmoothScroller(context) {
    override fun getHorizontalSnapPreference(): Int = SNAP_TO_START

    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
}
