package motion

import android.view.animation.Interpolator

/**
 * Eases in and out: starts and ends slowly and is fastest halfway, where it gives 0.5.
 */
class EaseInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = input * input * (3f - 2f * input)
}
