package common

import kotlin.math.roundToInt

/** Number helpers that ParcelWriter calls. */
object NumberHelpers {
    /** The nearest Int, halves rounded up (25.5f gives 26); NaN throws. */
    @JvmStatic
    fun round(value: Float): Int = value.roundToInt()
}
