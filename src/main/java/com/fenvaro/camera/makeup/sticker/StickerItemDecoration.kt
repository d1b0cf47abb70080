/*
 * Adds bottom space under the last row of a five-column sticker grid.
 */
package com.fenvaro.camera.makeup.sticker

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class StickerItemDecoration(private val fragment: BaseStickerFragment): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val spanCount = 5
        val count = state.itemCount
        val remainder = count % spanCount
        val lastRows = count - position
        // For example, 12 items give remainder 2, so positions 10 and 11 (lastRows 2 and 1) get
        // the offset. With 10 items the remainder is 0, so positions 5 to 9 get it.
        if ((remainder == 0 && lastRows <= spanCount) || lastRows <= remainder) {
            outRect.bottom = fragment.getSpanCount()
        }
    }
}
