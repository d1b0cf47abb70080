package f3

/**
 * An animation's end: ActionDispatcher made with the gallery's SubsamplingScaleImageView clears its
 * animating flag (see C5.i_2 on its roles).
 */
interface a_2 {
    fun onComplete()
}
