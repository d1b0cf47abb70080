package extras

/**
 * Mutable [CreationExtras] implementation.
 */
class MutableCreationExtras : CreationExtras {
    /**
     * Create a blank instance without any extras.
     */
    constructor() : this(Empty)

    /**
     * Create a new instance with given [initialExtras].
     */
    constructor(initialExtras: CreationExtras) : super() {
        // Starts with the entries of initialExtras; the no-arg constructor passes Empty.
        map.putAll(initialExtras.map)
    }
}
