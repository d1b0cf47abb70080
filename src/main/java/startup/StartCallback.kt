package startup

/** Told once, on the first ON_START of the lifecycle it waits on (LifecycleEventAdapter kind 3). */
interface StartCallback {
    fun onStarted()
}
