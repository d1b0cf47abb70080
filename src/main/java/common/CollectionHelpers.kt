package common

/** Collection helpers that ParcelWriter calls. */
object CollectionHelpers {
    /** A read-only copy of the set, in its order: the empty set, a one-element set, or a LinkedHashSet. */
    @JvmStatic
    fun <T> toSet(set: Set<T>): Set<T> = set.toSet()
}
