package androidx.core.widget

/** Hears a NestedScrollView scroll, given the scroll view. */
interface NestedScrollListener {
    fun f(nestedScrollView: NestedScrollView)
}
