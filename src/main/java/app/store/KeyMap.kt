package app.store

/** The value kept under one metadata key; update tells whether it changed. */
class KeyMap {
    var value: String? = null
        private set

    fun update(newValue: String): Boolean {
        if (newValue == value) return false
        value = newValue
        return true
    }
}
