package app.adapters

/** Gives the title to show, and hears that the shown content is cleared. */
interface Presenter {
    fun getTitle(): String?

    fun onClear()
}
