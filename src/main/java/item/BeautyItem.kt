package item

import range.BeautyRange

/**
 * One beauty slider: the FaceUnity parameter key, its icon and name, its current value and range.
 */
data class BeautyItem(
    val key: String,
    val iconRes: Int,
    val nameRes: Int,
    var value: Double,
    val range: BeautyRange
)
