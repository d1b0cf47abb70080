package com.faceunity.fu_ui.view.style

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

// Spacing for the items of a horizontal list: extra space before the first and after the last item,
// items centered vertically once measured
class CarouselItemDecoration(
    private val edgeSpacing: Int,
    private val leadingSpacing: Int,
    private val trailingSpacing: Int
): RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // A view being removed can report NO_POSITION (-1), which takes the else branch.
        val position = parent.getChildAdapterPosition(view)
        // On the first layout pass the height is still 0, so no centering is applied until a later
        // pass. For example, with a parent of 200 and an item of 120, the top offset is 40.
        val hasFixedSizeItems = view.height > 0
        val verticalPadding = if (hasFixedSizeItems) {
            // item already measured: center it vertically
            val containerHeight = parent.height
            val itemHeight: Int = view.height
            (containerHeight - itemHeight) / 2
        } else {
            0
        }
        when (position) {
            0 -> {
                // first item
                outRect.set(edgeSpacing + leadingSpacing, verticalPadding, edgeSpacing, 0)
            }
            // A single item matches position 0 first, so it gets leading spacing but no trailing
            // spacing.
            state.itemCount - 1 -> {
                // last item
                outRect.set(edgeSpacing, verticalPadding, edgeSpacing + trailingSpacing, 0)
            }
            else -> {
                // all other items
                outRect.set(edgeSpacing, verticalPadding, edgeSpacing, 0)
            }
        }
    }
}
