package positioned

/** An item at a horizontal position (MultiComparator kind 24 sorts left to right by it). */
interface PositionedItem {
    val x: Int
}
