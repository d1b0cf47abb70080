package app.matching

/** Tells whether two entries stand for the same item. */
interface ItemMatcher {
    fun isSameItem(first: Any?, second: Any?): Boolean
}
