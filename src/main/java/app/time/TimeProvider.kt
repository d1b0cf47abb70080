package app.time

/** A clock, in milliseconds. */
interface TimeProvider {
    fun getCurrentTime(): Long
}
