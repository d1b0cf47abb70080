package app.errors

/** Hears of a named event at a time. */
interface ErrorListener {
    fun onEvent(time: Long, name: String?)
}
