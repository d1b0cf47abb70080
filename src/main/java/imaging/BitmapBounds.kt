package imaging

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF

/** Where a cutout mask has content: its pixels that are not fully transparent. */
object BitmapBounds {
    @JvmStatic
    fun hasContent(bitmap: Bitmap): Boolean = !contentBounds(bitmap).isEmpty

    /** The smallest rect holding every pixel with some alpha; empty when there is none. */
    @JvmStatic
    fun contentBounds(bitmap: Bitmap): RectF {
        var left = bitmap.width
        var top = bitmap.height
        var right = -1
        var bottom = -1
        for (y in 0 until bitmap.height) {
            for (x in 0 until bitmap.width) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    if (x < left) left = x
                    if (x > right) right = x
                    if (y < top) top = y
                    if (y > bottom) bottom = y
                }
            }
        }
        return if (right < 0) RectF() else RectF(left.toFloat(), top.toFloat(), (right + 1).toFloat(), (bottom + 1).toFloat())
    }
}
