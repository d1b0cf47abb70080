package stroke

import android.graphics.Color

/** The eight outline presets' colours, styles (0 none, 1 solid, 2 dashed) and swatch colours. */
object StrokeDefaults {
    @JvmField
    val colors = intArrayOf(Color.TRANSPARENT, Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA)

    @JvmField
    val styles = intArrayOf(0, 1, 1, 1, 2, 2, 2, 2)

    @JvmField
    val iconColors = intArrayOf(Color.LTGRAY, Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA)
}
