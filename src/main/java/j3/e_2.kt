package j3

import makeup.MakeupCombination

/** The selected makeup combination, as the style slider (DelegatingCallback) reads it. */
typealias e_2 = MakeupCombination

val e_2.Q get() = isNone
var e_2.W: Double
    get() = filterIntensity
    set(value) { filterIntensity = value }
val e_2.V get() = filterName
var e_2.S: Double
    get() = intensity
    set(value) { intensity = value }
