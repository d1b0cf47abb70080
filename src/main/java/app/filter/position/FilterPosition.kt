package app.filter.position

/**
 * Where a filter was picked: its category and its index in that category.
 */
class FilterPosition {
    @JvmField var category = 0
    @JvmField var filter = 0
}
