/*
 * Holds three parallel arrays that must keep the same length and order, so that one index picks a
 * slider's filter, title and icon together.
 */
package adjustdata

import app.filter.FilterType
import editorres.DrawableIds
import editorres.StringIds

/**
 * The adjust tool's twelve sliders, in list order: the filter each one drives, its title and
 * its icon.
 */
object AdjustPresets {
    @JvmField
    val filterIds = arrayOf(
        FilterType.BRIGHTNESS, FilterType.CONTRAST, FilterType.SATURATION, FilterType.TEMPERATURE,
        FilterType.VIVIDNESS, FilterType.SHARPEN, FilterType.HUE, FilterType.SHADOWS,
        FilterType.EXPOSURE, FilterType.BLUR, FilterType.GRAIN, FilterType.BLACK_WHITE
    )

    /**
     * Titles pair with filters by index, not by name: index 0's adjust_lightness goes with
     * BRIGHTNESS.
     */
    @JvmField
    val nameResIds = intArrayOf(
        StringIds.adjust_lightness, StringIds.adjust_contrast, StringIds.adjust_saturation, StringIds.adjust_temp,
        StringIds.adjust_vividness, StringIds.adjust_sharpness, StringIds.adjust_hue, StringIds.adjust_shadows,
        StringIds.adjust_exposure, StringIds.adjust_blurry, StringIds.adjust_film_grain, StringIds.adjust_bw
    )

    /**
     * A new slider needs an entry at the same index here and in both arrays above.
     */
    @JvmField
    val iconResIds = intArrayOf(
        DrawableIds.adjust_lightness, DrawableIds.adjust_contrast, DrawableIds.adjust_saturation, DrawableIds.adjust_temp,
        DrawableIds.adjust_vividness, DrawableIds.adjust_sharpness, DrawableIds.adjust_hue, DrawableIds.adjust_shadows,
        DrawableIds.adjust_exposure, DrawableIds.adjust_blurry, DrawableIds.adjust_film_grain, DrawableIds.adjust_bw
    )
}
