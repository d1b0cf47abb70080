package androidx.core.widget

/** Hears a NestedScrollView scroll, given the scroll view. */
interface h {
    fun f(nestedScrollView: NestedScrollView)
}
