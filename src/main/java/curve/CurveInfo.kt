package curve

import android.graphics.PointF

/**
 * One channel's tone curve: control points from (0, 0) to (255, 255), kept sorted by x, with the
 * earlier point lists for undo. lut() gives the curve's value at each of the 256 levels.
 */
class CurveInfo {
    @JvmField val points = ArrayList<PointF>()
    private val history = ArrayList<List<PointF>>()

    init {
        points.add(PointF(0f, 0f))
        points.add(PointF(255f, 255f))
    }

    fun copy(): CurveInfo {
        val info = CurveInfo()
        info.points.clear()
        for (p in points) info.points.add(PointF(p.x, p.y))
        info.history.addAll(history)
        return info
    }

    /** Keeps the current points, so that the next change can be undone. */
    fun save() {
        history.add(points.map { PointF(it.x, it.y) })
    }

    fun undo() {
        if (history.isEmpty()) return
        points.clear()
        points.addAll(history.removeAt(history.size - 1))
    }

    fun isDefault(): Boolean =
        points.size == 2 && points[0].x == 0f && points[0].y == 0f && points[1].x == 255f && points[1].y == 255f

    fun lut(): IntArray {
        val sorted = points.sortedBy { it.x }
        return IntArray(256) { level ->
            val x = level.toFloat()
            val right = sorted.indexOfFirst { it.x >= x }
            val y = when {
                right < 0 -> sorted.last().y
                right == 0 -> sorted[0].y
                else -> {
                    val a = sorted[right - 1]
                    val b = sorted[right]
                    a.y + (b.y - a.y) * (x - a.x) / (b.x - a.x)
                }
            }
            y.toInt().coerceIn(0, 255)
        }
    }
}
