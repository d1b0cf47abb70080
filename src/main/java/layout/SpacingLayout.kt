package layout

import android.graphics.ColorFilter
import android.graphics.RectF

/**
 * A grid of columns (operationIndex + 1 of them) with spacing between and around the cells and
 * rounded corners, in units of a 1080-wide canvas: the spacing slider sets both spacings
 * (applyChangedValue), the corner slider the radius (applyOtherValue).
 */
class SpacingLayout(
    operationIndex: Int,
    filter: ColorFilter?,
    selected: Int,
    var horizontalSpacing: Int,
    var verticalSpacing: Int,
    override var cornerRadius: Int,
) : CanvasLayoutBase(operationIndex, filter, selected) {
    val spacing: Int get() = horizontalSpacing

    fun applyChangedValue(amount: Int) {
        horizontalSpacing = amount
        verticalSpacing = amount
        onChanged?.invoke()
    }

    fun applyOtherValue(amount: Int) {
        cornerRadius = amount
        onChanged?.invoke()
    }

    override fun cells(count: Int, width: Float, height: Float): List<RectF> {
        val columns = minOf(operationIndex + 1, count).coerceAtLeast(1)
        val rows = (count + columns - 1) / columns
        val h = horizontalSpacing * width / 1080f
        val v = verticalSpacing * width / 1080f
        val cellWidth = (width - h * (columns + 1)) / columns
        val cellHeight = (height - v * (rows + 1)) / rows
        return List(count) {
            val left = h + (it % columns) * (cellWidth + h)
            val top = v + (it / columns) * (cellHeight + v)
            RectF(left, top, left + cellWidth, top + cellHeight)
        }
    }
}
