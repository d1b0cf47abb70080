package app.util

/** The error of a loop that met an element where none was expected. */
object IteratorErrors {
    @JvmStatic
    fun unexpectedElement(iterator: Iterator<*>): Throwable =
        IllegalStateException("unexpected element: " + iterator.next())
}
