package app.time

/** The time that a caller measures with. */
interface TimeProvider {
    fun getCurrentTime(): Long
}
