/*
 * A round progress bar driven by an animator: applyAnimation stores the animator's current
 * fraction on the view, then invalidates it to schedule a redraw.
 */
package fenvaro.weather.lib.ui.progress

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

/** A round progress bar, redrawn as its animator runs. */
class OptimizedRoundProgressbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    /**
     * Stays 0 until the first animator update.
     */
    var animationFraction = 0f

    companion object {
        fun applyAnimation(view: OptimizedRoundProgressbar, animator: ValueAnimator) {
            view.animationFraction = animator.animatedFraction
            view.invalidate()
        }
    }
}
