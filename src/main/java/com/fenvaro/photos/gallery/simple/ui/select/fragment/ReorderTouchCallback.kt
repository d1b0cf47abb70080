package com.fenvaro.photos.gallery.simple.ui.select.fragment

import androidx.recyclerview.widget.F_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.y0_2

import java.util.Collections

class ReorderTouchCallback(private val owner: SelectMediaFragment) : F_2() {

    var fromPosition = 0
    var toPosition = 0

    override fun d(recyclerView: RecyclerView, viewHolder: y0_2): Int {
        // 12 = left or right drag, no swipe
        return F_2.f(12, 0)
    }

    override fun j(viewHolder: y0_2) {
    }

    override fun h(
        recyclerView: RecyclerView,
        viewHolder: y0_2,
        target: y0_2
    ): Boolean {
        fromPosition = viewHolder.c()
        toPosition = target.c()
        // Same position means no move, so it is reported as handled without swapping.
        if (fromPosition == toPosition) {
            return true
        }
        val fragment = owner

        // Both selection lists are swapped at the same indices to stay in step; a list shorter
        // than either position throws IndexOutOfBoundsException.
        if (fragment.selectedItems.isNotEmpty()) {
            Collections.swap(fragment.selectedItems, fromPosition, toPosition)
            fragment.mSelectListFragment.apply {
                Collections.swap(selectedItems, fromPosition, toPosition)
                adapter.M()
            }
        }
        // Runs even when selectedItems is empty.
        fragment.mSelectedAdapter.r(fromPosition, toPosition)


        return true
    }
}
