package app.history

/** One recorded step of an editor session's history. */
class HistoryEntry(val name: String)
