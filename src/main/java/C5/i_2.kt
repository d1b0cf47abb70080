package C5

/**
 * An action to run, as ActionDispatcher takes it (its () -> Unit constructor). Which of
 * ActionDispatcher's four roles declared which member is not told by the code; each role here
 * holds the one member that ActionDispatcher overrides for it.
 */
interface i_2 {
    fun l()
}
