package app.media.dispatch

/** Starts the background work for a listener key and tells how the start went. */
interface TaskStarter {
    fun startBackgroundTask(listenerKey: String): TaskResult
}
