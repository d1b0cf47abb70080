/*
 * Holds a filter's type, its current intensity and its allowed range; the no-argument form uses
 * ORIGINAL with a range of -1 to 1.
 */
package app.filter.params

import app.filter.FilterType

abstract class BaseFilter(filterId: FilterType, maxValue: Float, minValue: Float) {
    @JvmField var filterId: FilterType = filterId
    @JvmField var intensity = 0f
    var maxValue: Float = maxValue
    var minValue: Float = minValue

    constructor()
        : this(
            filterId = FilterType.ORIGINAL,
            maxValue = 1f,
            minValue = -1f,
        )
}
