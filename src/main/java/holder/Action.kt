package holder

/** An action that a holder runs when it is taken. */
interface Action {
    fun perform()
}
