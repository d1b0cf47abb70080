package ruler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import templateres.R

/**
 * Draws the fixed pointer over the middle of the ruler, full height, above the ticks: the tick
 * under it is the current value.
 */
class RulerDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.collage_calibration_pointer)
        strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 2f, context.resources.displayMetrics
        )
        strokeCap = Paint.Cap.ROUND
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val x = parent.width / 2f
        c.drawLine(x, parent.paddingTop.toFloat(), x, parent.height - parent.paddingBottom.toFloat(), paint)
    }
}
