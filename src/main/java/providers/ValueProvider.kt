package providers

/** Makes a value on demand: TaggedDelegate's presenter from a holder's source and binding. */
interface ValueProvider {
    fun createKeyPair(): Any
}
