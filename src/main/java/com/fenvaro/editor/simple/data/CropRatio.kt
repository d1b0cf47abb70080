package com.fenvaro.editor.simple.data

import androidx.annotation.DrawableRes

/**
 * One entry of the crop list: an icon (-1 for none), the ratio's width and height (0:0 is free),
 * and the size of the box that shows the ratio in the list.
 */
data class CropRatio(
    @DrawableRes val iconRes: Int,
    val ratioX: Int,
    val ratioY: Int,
    val boxWidth: Float,
    val boxHeight: Float
)
