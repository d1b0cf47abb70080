package app.util

/** Takes one value (AdLoadHandler's event form hands it the listener to tell). */
interface Consumer {
    fun accept(action: Any)
}
