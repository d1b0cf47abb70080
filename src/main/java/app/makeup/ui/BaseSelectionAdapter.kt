package app.makeup.ui

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose rows are selected through their host: a click asks the host (callback) what it did
 * with the item, and the adapter hands that answer on to onItemStateChanged.
 */
abstract class BaseSelectionAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    val callback: Any,
    diffCallback: DiffUtil.ItemCallback<T>,
) : ListAdapter<T, VH>(diffCallback) {

    public override fun getItem(position: Int): T = super.getItem(position)

    /** A click on the row at position, which stands at absolutePosition in the whole list. */
    open fun handleSelection(absolutePosition: Int, position: Int) {
        val item = getItem(position)
        onItemStateChanged(item, position, (callback as ViewHostContext).onItemEvent(absolutePosition, item))
    }

    abstract fun onItemStateChanged(item: T, position: Int, state: ItemState)
}
