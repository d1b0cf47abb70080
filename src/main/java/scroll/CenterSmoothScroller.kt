package scroll

/** The camera lists' name for the smooth scroller that brings the target row to the middle. */
typealias CenterSmoothScroller = scroller.LayoutSmoothScroller
