package app.adapters

/** A state that AnalyticsHelper.onAppStarted starts. */
interface ItemState {
    fun onStart()
}
