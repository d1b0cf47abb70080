package ruler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import templateres.R

/**
 * Draws a tick of tickWidth, standing on the bottom edge, at the centre of each item: every fifth
 * tick is long and the adapter's default tick is long and in the accent colour.
 */
class TickMarkDecoration(context: Context, private val tickWidth: Float) : RecyclerView.ItemDecoration() {
    private val tickColor = ContextCompat.getColor(context, R.color.collage_calibration_tick)
    private val defaultColor = ContextCompat.getColor(context, R.color.collage_calibration_default_tick)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter as? RulerAdapter ?: return
        val bottom = parent.height - parent.paddingBottom.toFloat()
        val fullHeight = bottom - parent.paddingTop
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val isDefault = position == adapter.defaultIndex
            val isLong = isDefault || adapter.valueAt(position) % 5 == 0
            paint.color = if (isDefault) defaultColor else tickColor
            val centerX = (child.left + child.right) / 2f + child.translationX
            val top = bottom - fullHeight * (if (isLong) 0.6f else 0.35f)
            val radius = tickWidth / 2f
            c.drawRoundRect(centerX - radius, top, centerX + radius, bottom, radius, radius, paint)
        }
    }
}
