package app.settings

/** A store of boolean settings by key (DispatchRunnable kind 23 clears one). */
interface SettingsStore {
    fun put(key: String, value: Boolean)
}
