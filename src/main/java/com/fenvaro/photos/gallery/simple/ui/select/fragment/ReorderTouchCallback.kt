/*
 * ItemTouchHelper callback that lets the selected-items list be reordered by horizontal drag, with
 * swipe disabled. Each move swaps the two positions in the owner's selected items and in the
 * select-list fragment's own list, then tells the selected adapter that the item moved.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import java.util.Collections

class ReorderTouchCallback(private val owner: SelectMediaFragment) : ItemTouchHelper.Callback() {

    /**
     * Positions from the latest onMove call.
     */
    var fromPosition = 0
    var toPosition = 0

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // 12 = left or right drag, no swipe
        return makeMovementFlags(12, 0)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        fromPosition = viewHolder.bindingAdapterPosition
        toPosition = target.bindingAdapterPosition
        // Dropping onto its own slot changes nothing but still reports the move as accepted.
        if (fromPosition == toPosition) {
            return true
        }
        val fragment = owner

        if (fragment.selectedItems.isNotEmpty()) {
            Collections.swap(fragment.selectedItems, fromPosition, toPosition)
            fragment.mSelectListFragment.apply {
                Collections.swap(selectedItems, fromPosition, toPosition)
                adapter.notifyAllItems()
            }
        }
        fragment.selectedAdapter.notifyItemMoved(fromPosition, toPosition)


        return true
    }
}
