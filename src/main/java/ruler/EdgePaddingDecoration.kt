package ruler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds padding before the first item and after the last, on top of the offsets that the
 * decorations added before it gave.
 */
class EdgePaddingDecoration(private val padding: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        if (position == 0) {
            outRect.left += padding
        }
        if (position == state.itemCount - 1) {
            outRect.right += padding
        }
    }
}
