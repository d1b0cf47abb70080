/*
 * Lists the image adjustments, each with its slider range, starting value, icon and label.
 */
package com.fenvaro.editor.simple.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import editorres.DrawableIds
import editorres.StringIds

/**
 * Every entry starts at 0. The two-sided entries run from -100 to 100, so 0 sits in the middle.
 * Sharpness, shadows, blurry and film grain run from 0 to 100, so for them 0 is also the minimum.
 */
enum class AdjustType(
    val min: Int,
    val max: Int,
    val default: Int,
    @DrawableRes val iconRes: Int,
    @StringRes val titleRes: Int
) {
    ADJUST_ITEM_LIGHTNESS(-100, 100, 0, DrawableIds.adjust_lightness, StringIds.adjust_lightness),
    ADJUST_ITEM_CONTRAST(-100, 100, 0, DrawableIds.adjust_contrast, StringIds.adjust_contrast),
    ADJUST_ITEM_SATURATION(-100, 100, 0, DrawableIds.adjust_saturation, StringIds.adjust_saturation),
    ADJUST_ITEM_TEMP(-100, 100, 0, DrawableIds.adjust_temp, StringIds.adjust_temp),
    ADJUST_ITEM_VIVIDNESS(-100, 100, 0, DrawableIds.adjust_vividness, StringIds.adjust_vividness),
    /**
     * This is a one-sided range, so its default of 0 equals min.
     */
    ADJUST_ITEM_SHARPNESS(0, 100, 0, DrawableIds.adjust_sharpness, StringIds.adjust_sharpness),
    ADJUST_ITEM_HUE(-100, 100, 0, DrawableIds.adjust_hue, StringIds.adjust_hue),
    ADJUST_ITEM_SHADOWS(0, 100, 0, DrawableIds.adjust_shadows, StringIds.adjust_shadows),
    ADJUST_ITEM_EXPOSURE(-100, 100, 0, DrawableIds.adjust_exposure, StringIds.adjust_exposure),
    ADJUST_ITEM_BLURRY(0, 100, 0, DrawableIds.adjust_blurry, StringIds.adjust_blurry),
    ADJUST_ITEM_FILM_GRAIN(0, 100, 0, DrawableIds.adjust_film_grain, StringIds.adjust_film_grain),
    ADJUST_ITEM_BW(-100, 100, 0, DrawableIds.adjust_bw, StringIds.adjust_bw)
}
