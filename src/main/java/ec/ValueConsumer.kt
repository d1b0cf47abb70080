package ec

/** Takes one value (DelegatingCallback hands it to the live data it holds). */
interface ValueConsumer {
    fun accept(value: Any?)
}
