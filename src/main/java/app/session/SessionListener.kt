package app.session

import app.adapters.ItemState

/** Hears that a session is ready, and that the app started, each with its state. */
interface SessionListener {
    fun onSessionReady(state: ItemState)

    fun onAppStarted(state: ItemState)
}
