package diff

/**
 * Compares an old and a new list, matching items by [same]: an old item with no match is removed,
 * a new item with no match is inserted, and each matched pair is kept.
 */
class DiffCalculator<T>(
    private val oldList: List<T>,
    private val newList: List<T>,
    private val same: (T, T) -> Boolean
) {

    interface Handler<T> {
        fun onRemoved(oldItem: T)
        fun onInserted(newItem: T)
        fun onKept(oldItem: T, newItem: T)
    }

    class Result<T>(val removed: List<T>, val inserted: List<T>, val kept: List<Pair<T, T>>) {
        fun dispatchTo(handler: Handler<T>) {
            removed.forEach { handler.onRemoved(it) }
            inserted.forEach { handler.onInserted(it) }
            kept.forEach { handler.onKept(it.first, it.second) }
        }
    }

    fun calculate(): Result<T> {
        val kept = ArrayList<Pair<T, T>>()
        val removed = ArrayList<T>()
        for (oldItem in oldList) {
            val newItem = newList.firstOrNull { same(oldItem, it) }
            if (newItem == null) removed.add(oldItem) else kept.add(oldItem to newItem)
        }
        val inserted = newList.filter { newItem -> oldList.none { same(it, newItem) } }
        return Result(removed, inserted, kept)
    }
}
