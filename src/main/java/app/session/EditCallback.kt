package app.session

/** Hears a tool's value (a slider's position) change. */
interface EditCallback {
    fun onValueChanged(value: Int)
}
