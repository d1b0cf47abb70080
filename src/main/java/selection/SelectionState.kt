package selection

/** A list's current choice: its item, matched to the list's rows by id (h kind 21). */
class SelectionState(@JvmField val item: Item) {
    /** What a choice holds: the id that the chosen row's key equals. */
    interface Item {
        val id: Any?
    }
}
