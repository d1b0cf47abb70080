package Ad

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.fragment.app.H_2
import androidx.recyclerview.widget.RecyclerView
import com.faceunity.fu_ui.view.sticker.V_2
import com.faceunity.fu_ui.view.sticker.k0_2
import com.faceunity.fu_ui.view.viewmodels.c_2
import com.faceunity.fu_ui.view.viewmodels.e_2
import kotlinx.coroutines.flow.r0_2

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
     * Type 1 reads source as V_2 and any other non-zero type reads it as k0_2, so the source
     * passed in must match the type.
     */
    constructor(spacing: Int, decorationType: Int, source: H_2) : super() {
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
                    val viewModel = (source as V_2).D0
                        .value as e_2
                    // The extra space is read from the flow's current value on every offset pass,
                    // so a change takes effect only at the next layout.
                    val extraBottom = ((viewModel.c.c as r0_2<*>).value as c_2).d

                    outRect.bottom = spacing + extraBottom
                }
            }
            else -> {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                val expectedSize = state.itemCount % 5

                if (expectedSize == 0 && state.itemCount - position <= 5 ||
                    state.itemCount - position <= expectedSize) {

                    val viewModel = (source as k0_2).D0
                        .value as e_2
                    val extraBottom = ((viewModel.c.c as r0_2<*>).value as c_2).d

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
