/*
 * Spaces RecyclerView items horizontally: the item at adapter position 0 gets a 13dp gap on its
 * leading edge, and every item gets a 14dp gap on its trailing edge. Leading and trailing swap
 * sides when isRtl is true, so the left and right edges trade places.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import com.bumptech.glide.e_2.Companion.isRtl

import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.e_2

class SearchItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Only position 0 gets this gap; the dp value is converted and then truncated, so at
        // density 2.625 it is 34.125, which becomes 34 px.
        if (parent.getChildAdapterPosition(view) == 0) {
            if (view.context.isRtl) {
                outRect.right = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 13f, view.context.resources.displayMetrics
                ).toInt()
            } else {
                outRect.left = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 13f, view.context.resources.displayMetrics
                ).toInt()
            }
        }
        // This applies to every item, position 0 included; at density 2.625, 14dp is 36.75, which
        // truncates to 36 px.
        if (view.context.isRtl) {
            outRect.left = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 14f, view.context.resources.displayMetrics
            ).toInt()
        } else {
            outRect.right = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 14f, view.context.resources.displayMetrics
            ).toInt()
        }
    }
}
