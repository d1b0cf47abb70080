package app.image.holder

/**
 * A category of the filter panels: its icon, title and colour, its group id, and its filters.
 */
class FilterCategory {
    @JvmField var iconRes = 0
    @JvmField var titleRes = 0
    @JvmField var colorRes = 0
    @JvmField var groupId = 0
    @JvmField var items: ArrayList<FilterItem> = ArrayList()
}
