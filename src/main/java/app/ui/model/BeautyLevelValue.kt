package app.ui.model

import app.ui.range.BeautyRange

/**
 * One filter row: its key, its level, the filter, name, thumbnail and colour resources, and its
 * group (0 for "origin", 1 for the first filter of each group, 2 and up for the groups).
 */
data class BeautyLevelValue(
    val key: String,
    var value: Double,
    val filterRes: Int,
    val nameRes: Int,
    val thumbRes: Int,
    val colorRes: Int,
    val typeIndex: Int,
) {
    /** The filter's level, which the filter panel's seek bar shows. */
    var intensity: Double get() = value; set(v) { value = v }

    /** A filter's level runs from 0 to 1. */
    val range: BeautyRange get() = BeautyRange(0.0, 0.0, 1.0)
}
