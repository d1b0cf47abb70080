package selection

/** Told when the view it listens to is attached. */
interface SeekListener {
    fun onAttached()
}
