package app.makeup.ui

import app.makeup.adapter.ItemMatcher
import selectadapter.ItemSelectionListener

/**
 * One selection shared by the adapters of a panel's tabs. Each adapter registers under its own key
 * in adaptersByKey and in adapters; selected holds the key of the adapter that made the selection,
 * with the item. kind tells the panels apart (0 on the camera, 1 in the makeup editor).
 */
class SelectionTracker(val kind: Int) {
    val adaptersByKey = LinkedHashMap<String, ItemMatcher>()
    val adapters = ArrayList<ItemMatcher>()
    var selected: Pair<String?, Any>? = null
    /** Told of each change: the item selected (true), or the one cleared (false). */
    val callbacks = ArrayList<ItemSelectionListener>()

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
        (item ?: previous?.second)?.let { changed -> callbacks.forEach { it.onSelectionChanged(changed, item != null) } }
    }

    /** select under the names the style list's listeners call it by. */
    fun d(item: Any?, key: String?) = select(item, key)
    fun onCombinationChanged(item: Any?, key: String?) = select(item, key)

    /** A custom look was chosen in its own list: the shared selection is cleared. */
    fun onItemSelected() = select(null, null)

    /** Whether item is the one selected now, whichever adapter made the selection. */
    fun isSelected(item: Any?): Boolean = selected?.second == item
}
