package ec

/** Takes one value (DelegatingCallback hands it to the live data it holds). */
interface c_2 {
    fun accept(value: Any?)
}
