/*
 * Item decoration that gives grid items fixed top and bottom spacing from resources. It also
 * splits edgeSpacing across the columns so the outer edges get 0 and every inner gap gets
 * edgeSpacing. Right-to-left layouts swap the left and right values.
 */
package app.gallery.ui

import com.bumptech.glide.e_2.Companion.isRtl

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.e_2

class GridItemDecoration(
    context: Context,
    topSpacingResId: Int
) : RecyclerView.ItemDecoration() {

    private val edgeSpacing = context.getResources().getDimensionPixelSize(2131165276)
    private val topSpacing = context.getResources().getDimensionPixelSize(topSpacingResId)
    private val bottomSpacing = context.getResources().getDimensionPixelSize(2131165275)
    private val isRtl = context.isRtl

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutParams = view.getLayoutParams() as GridLayoutManager.LayoutParams
        val manager = parent.getLayoutManager() as GridLayoutManager
        // Dividing by the item's span size counts columns in units of this item's width.
        val spanCount = manager.spanCount / layoutParams.spanSize
        // Example: with a manager spanCount of 6, spanSize 2 and spanIndex 4, spanCount becomes 3
        // and column becomes 2.
        val column = layoutParams.spanIndex / layoutParams.spanSize
        if (isRtl) {
            outRect.right = (column * edgeSpacing) / spanCount
            outRect.left = edgeSpacing - ((column + 1) * edgeSpacing) / spanCount
        } else {
            // With edgeSpacing 30 and 3 columns, column 0 gets left 0 and right 20, column 1 gets
            // 10 and 10, and column 2 gets 20 and 0. Each gap between neighbours sums to 30.
            outRect.left = (column * edgeSpacing) / spanCount
            outRect.right = edgeSpacing - ((column + 1) * edgeSpacing) / spanCount
        }
        outRect.top = topSpacing
        outRect.bottom = bottomSpacing
    }
}
