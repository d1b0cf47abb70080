package state

/** The state of the media operation that a view model runs (copy, move, delete...); 0 is none. */
class OperationState(val state: Int)
