package app.ui.model

import app.ui.range.BeautyRange

/** One skin or face-shape slider: its parameter key, icon, name, current value and range. */
data class BeautyItem(
    val key: String,
    val iconRes: Int,
    val nameRes: Int,
    var value: Double,
    val range: BeautyRange,
)
