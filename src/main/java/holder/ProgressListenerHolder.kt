package holder

/** Told by a home pager fragment once its view is made, so its host can reach the pages. */
interface ProgressListenerHolder {
    fun notifyViewCreated()
}
