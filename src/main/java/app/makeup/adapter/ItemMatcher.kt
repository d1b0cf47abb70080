package app.makeup.adapter

/**
 * What an adapter that shares a SelectionTracker answers for its items: where an item stands,
 * whether two items are the same, and the redraw of an item whose selection changed.
 */
interface ItemMatcher {
    fun indexOfItem(item: Any?): Int

    fun isSameItem(a: Any?, b: Any?): Boolean

    fun selectItem(item: Any?, selected: Boolean)
}
