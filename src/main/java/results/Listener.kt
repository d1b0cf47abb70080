package results

/** Told an activity's result (an ActivityResult), as MultiTypeCallback's picker kinds take it. */
interface Listener {
    fun handleActivityResult(result: Any?)
}
