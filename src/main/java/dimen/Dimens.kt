package dimen

import templateres.R

/**
 * Dimension resources of the collage template editor's widgets.
 */
object Dimens {
    /** Width of one tick of the calibration ruler. */
    @JvmField
    val calibrationItemWidth = R.dimen.collage_calibration_item_width

    /** Gap on each side of a tick, so two ticks stand twice this apart. */
    @JvmField
    val calibrationItemSpacing = R.dimen.collage_calibration_item_spacing
}
