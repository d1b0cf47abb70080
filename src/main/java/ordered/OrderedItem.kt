package ordered

/** An item with its place in an ordered list (MultiComparator's default kind sorts by it). */
interface OrderedItem {
    val order: Int
}
