package app.image.holder

import app.filter.FilterType
import app.filter.params.BaseFilter

/**
 * One tool of the editor's adjust list: the filter it tunes with its value and range, its icon
 * and name, the progress its list item shows and the value its slider starts from, and for grain
 * the amount and roughness.
 */
class AdjustItem(filterId: FilterType, maxValue: Float, minValue: Float) : BaseFilter(filterId, maxValue, minValue) {
    var iconRes = 0
    var nameRes = 0
    var progress = 0f
    var baseline = 0f
    var grainAmount = 0f
    var grainRoughness = 0f
}
