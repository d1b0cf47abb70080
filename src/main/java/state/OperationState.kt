package state

/**
 * The state of the media operation that a view model runs (copy, move, delete...): 0 is none, 1
 * started, 2 an item done, 3 finished; processed of total items.
 */
class OperationState(val state: Int, val processed: Int = 0, val total: Int = 0) {
    val started get() = state == 1
    val finished get() = state == 3
}
