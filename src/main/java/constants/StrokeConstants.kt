package constants

import com.fenvaro.lib.photos.editor.R

/** The icons of the cutout background tool's stroke styles, in the order of its stroke types. */
object StrokeConstants {
    @JvmField
    val icons = intArrayOf(
        R.drawable.cutout_stroke_0, R.drawable.cutout_stroke_1, R.drawable.cutout_stroke_2, R.drawable.cutout_stroke_3,
        R.drawable.cutout_stroke_4, R.drawable.cutout_stroke_5, R.drawable.cutout_stroke_6, R.drawable.cutout_stroke_7,
        R.drawable.cutout_stroke_8, R.drawable.cutout_stroke_9, R.drawable.cutout_stroke_10, R.drawable.cutout_stroke_11,
        R.drawable.cutout_stroke_12, R.drawable.cutout_stroke_13, R.drawable.cutout_stroke_14, R.drawable.cutout_stroke_15,
        R.drawable.cutout_stroke_16, R.drawable.cutout_stroke_17
    )
}
