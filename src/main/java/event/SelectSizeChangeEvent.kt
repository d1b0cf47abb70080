package event

/** Posted when the selection changes: how many are selected, and whether that is all of them. */
class SelectSizeChangeEvent(val count: Int, val allSelected: Boolean)
