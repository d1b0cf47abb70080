package callback

/** Told of each change of the edit history: the steps to undo and to redo, the position, the last step's title. */
interface ToolbarStateListener {
    fun onHistoryChanged(undoCount: Int, redoCount: Int, position: Int, title: String)
}
