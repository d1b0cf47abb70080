package fenvaro.gallery.selector

/**
 * What the media selector is asked for: the caller's request code, which comes back with the
 * result, the kind of selection and of media, and how many items may be picked.
 */
class SelectorOption private constructor(builder: Builder) {
    val requestCode = builder.requestCode
    val selectType = builder.selectType
    val mediaType = builder.mediaType
    val selectMode = builder.selectMode
    val selectModeEnabled = builder.selectModeEnabled
    val minCount = builder.minCount
    val maxCount = builder.maxCount
    val dayNightMode = builder.dayNightMode

    class Builder(val requestCode: Int, val selectType: Int, val mediaType: Int) {
        var selectMode = 0
        var selectModeEnabled = false
        var minCount = 1
        var maxCount = 1
        var dayNightMode = -1

        fun setSelectMode(mode: Int, enabled: Boolean) = apply {
            selectMode = mode
            selectModeEnabled = enabled
        }

        fun setMinCount(count: Int) = apply { minCount = count }

        fun setMaxCount(count: Int) = apply { maxCount = count }

        fun setDayNightMode(mode: Int) = apply { dayNightMode = mode }

        fun build() = SelectorOption(this)
    }
}
