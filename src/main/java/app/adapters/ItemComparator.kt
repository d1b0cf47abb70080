package app.adapters

/** Maps one value to another. */
interface ItemComparator {
    fun apply(value: Any?): Any?
}
