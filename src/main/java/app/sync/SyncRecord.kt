package app.sync

/** An entry kept in step between two sides; isSameAs tells whether two entries are one item. */
interface SyncRecord {
    fun isSameAs(other: SyncRecord): Boolean
}
