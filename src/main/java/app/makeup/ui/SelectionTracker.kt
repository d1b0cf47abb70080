package app.makeup.ui

import app.makeup.adapter.ItemMatcher

/**
 * One selection shared by the adapters of a panel's tabs. Each adapter registers under its own key
 * in adaptersByKey and in adapters; selected holds the key of the adapter that made the selection,
 * with the item. kind tells the panels apart (0 on the camera, 1 in the makeup editor).
 */
class SelectionTracker(val kind: Int) {
    val adaptersByKey = LinkedHashMap<String, ItemMatcher>()
    val adapters = ArrayList<ItemMatcher>()
    var selected: Pair<String?, Any>? = null

    /**
     * Selects item for the adapter registered under key, or clears the selection when item is
     * null. Every adapter then redraws the row of the item it held and of the one it holds now.
     */
    fun select(item: Any?, key: String?) {
        val previous = selected
        selected = if (item == null) null else key to item
        for (adapter in adapters) {
            if (previous != null) adapter.selectItem(previous.second, false)
            if (item != null) adapter.selectItem(item, true)
        }
    }

    /** Whether item is the one selected now, whichever adapter made the selection. */
    fun isSelected(item: Any?): Boolean = selected?.second == item
}
