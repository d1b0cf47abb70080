package app.collections

/** Sorts a list of comparable items in their natural order. */
object ListUtils {
    @JvmStatic
    fun sort(list: MutableList<Any?>) {
        @Suppress("UNCHECKED_CAST")
        list.sortWith { a, b -> (a as Comparable<Any?>).compareTo(b) }
    }
}
