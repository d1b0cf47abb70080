/*
 * Adds item spacing to a RecyclerView. Kind 0 spreads horizontal gaps over a three-column grid and
 * puts space above every row after the first. Any other kind pads only above the first item and
 * below the last.
 */
package app.ui.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration : RecyclerView.ItemDecoration {
    var topSpacing = 0
    var bottomSpacing = 0
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Builds kind 0; the single-argument form leaves both spacings at 0 until they are set.
     */
    constructor(top: Int, bottom: Int) {
        kind = 0
        topSpacing = top
        bottomSpacing = bottom
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (kind == 0) {
            // Three columns: share the horizontal spacing, vertical spacing from the second row on
            val pos: Int = parent.getChildAdapterPosition(view)
            // With topSpacing 30, columns 0, 1 and 2 get left/right offsets of 0/20, 10/10 and
            // 20/0. Every gap between neighbours is then 30, and each cell gives up 20.
            val k = pos % 3
            outRect.left = k * this.topSpacing / 3
            outRect.right = this.topSpacing - (k + 1) * this.topSpacing / 3
            if (pos >= 3) {
                outRect.top = this.bottomSpacing
            }
        } else if (kind == 1) {
            super.getItemOffsets(outRect, view, parent, state)
            val pos2: Int = parent.getChildAdapterPosition(view)
            // A list with one item matches this first branch, so that item gets only the top
            // spacing.
            if (pos2 == 0) {
                outRect.set(0, topSpacing, 0, 0)
            } else if (pos2 + 1 == state.itemCount) {
                outRect.set(0, 0, 0, bottomSpacing)
            } else {
                outRect.set(0, 0, 0, 0)
            }
        } else {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(0, topSpacing, 0, 0)
            } else if (parent.getChildAdapterPosition(view) + 1 == state.itemCount) {
                outRect.set(0, 0, 0, bottomSpacing)
            } else {
                outRect.set(0, 0, 0, 0)
            }
        }
    }
}
