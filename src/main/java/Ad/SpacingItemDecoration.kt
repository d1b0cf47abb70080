package Ad

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.faceunity.fu_ui.view.sticker.BaseStickerFragment
import com.faceunity.fu_ui.view.sticker.StickerBaseFragment
import com.faceunity.fu_ui.view.viewmodels.WindowInfo
import com.faceunity.fu_ui.view.viewmodels.BeautyStateViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class SpacingItemDecoration : RecyclerView.ItemDecoration {

    @JvmField
    val decorationType: Int
    @JvmField
    var spacing: Int = 0
    @JvmField
    var source: Any? = null

    constructor() : super() {
        this.decorationType = 0
    }

    /**
     * Type 1 reads source as BaseStickerFragment and any other non-zero type reads it as
     * StickerBaseFragment, so the source passed in must match the type.
     */
    constructor(spacing: Int, decorationType: Int, source: Fragment) : super() {
        this.decorationType = decorationType
        this.source = source
        this.spacing = spacing
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        when (decorationType) {
            0 -> {
                super.getItemOffsets(outRect, view, parent, state)
                // Add space on the bottom of each item
                outRect.bottom = spacing
            }
            1 -> {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                // Taking state.itemCount modulo 5 gives the size of a partial last group of five. With
                // 12, it is 2, so positions 10 and 11 qualify (12 − position ≤ 2). With 10, it is
                // 0, and the full last five, positions 5 to 9, qualify.
                val expectedSize = state.itemCount % 5

                // Check if we’re near the bottom (either last items or row completion)
                if (expectedSize == 0 && state.itemCount - position <= 5 ||
                    state.itemCount - position <= expectedSize) {

                    // Extra bottom space from the view model state
                    val viewModel = (source as BaseStickerFragment)
                        .viewModel as BeautyStateViewModel
                    // The extra space is read from the flow's current value on every offset pass,
                    // so a change takes effect only at the next layout.
                    val extraBottom = ((viewModel.windowInfo as MutableStateFlow<*>).value as WindowInfo).navigationBarHeight

                    outRect.bottom = spacing + extraBottom
                }
            }
            else -> {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                val expectedSize = state.itemCount % 5

                if (expectedSize == 0 && state.itemCount - position <= 5 ||
                    state.itemCount - position <= expectedSize) {

                    val viewModel = (source as StickerBaseFragment)
                        .viewModel as BeautyStateViewModel
                    val extraBottom = ((viewModel.windowInfo as MutableStateFlow<*>).value as WindowInfo).navigationBarHeight

                    outRect.bottom = spacing + extraBottom
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView) {
        when (decorationType) {
            0 -> {
                val childCount = parent.getChildCount()
                val left = parent.getPaddingLeft()
                val right = parent.getWidth() - parent.getPaddingRight()

                // Draw separator lines between items
                for (i in 0 until childCount - 1) {
                    val child = parent.getChildAt(i)
                    // Each band is spacing tall, which exactly fills the bottom offset that type 0
                    // reserves.
                    canvas.drawRect(
                        left.toFloat(),
                        child.getBottom().toFloat(),
                        right.toFloat(),
                        (child.getBottom() + spacing).toFloat(),
                        source as Paint
                    )
                }
            }
            else -> {
                // No drawing logic
            }
        }
    }
}
