package lang

/** The Ints from first to last (inclusive) by step, as ParcelWriter.until returns them; EMPTY holds none. */
class IntSpan(@JvmField val first: Int, @JvmField val last: Int, @JvmField val step: Int) {
    companion object {
        @JvmField
        val EMPTY = IntSpan(1, 0, 1)
    }
}
