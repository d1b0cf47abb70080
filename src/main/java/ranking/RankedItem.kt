package ranking

/** An item with a rank (MultiComparator kind 4 sorts by it, lowest first). */
interface RankedItem {
    val rank: Int
}
