package app.matching

/** Tells whether two items of a list are the same item. */
interface ItemMatcher {
    fun isSameItem(first: Any?, second: Any?): Boolean
}
