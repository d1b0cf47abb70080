package app.editor

import app.history.HistoryEntry

/** An editor session: its history of steps, until it is released. */
class EditorSession {
    var isReleased = false
    val history = History()

    /** The recorded steps, the one selected and the listeners told of a selection. */
    class History {
        val store = Store()
        val listeners = ArrayList<Any>()
        var selected: HistoryEntry? = null

        fun select(entry: HistoryEntry?) {
            selected = entry
        }
    }

    class Store {
        val items = ArrayList<HistoryEntry>()
    }
}
