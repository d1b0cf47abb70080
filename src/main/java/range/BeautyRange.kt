package range

/**
 * A beauty slider's values: the recommended default, the original (no change; a reset lands
 * here) and the upper end of the range, which starts at 0.
 */
data class BeautyRange(val defaultValue: Double, val originValue: Double, val maxValue: Double)
