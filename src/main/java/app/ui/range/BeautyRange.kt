package app.ui.range

/**
 * A beauty slider's range: the value it starts at in the second variant, the value a reset puts
 * back (where the seek bar marks its outstanding point), and the upper bound. The lower bound is
 * always 0.
 */
data class BeautyRange(val startValue: Double, val defaultValue: Double, val maxValue: Double) {
    val min: Double get() = 0.0
    val max: Double get() = maxValue
    /** The value the panel's main reset puts back (the second variant's start). */
    val originValue: Double get() = startValue
}
