package androidx.work.impl.constraints

/** The name the camera's callers give StateCollector, the flow collector of these kinds (5: filter panel insets, 7: a downloaded makeup combination). */
typealias n_2 = StateCollector
