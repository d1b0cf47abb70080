/*
 * A track view driven by an animator: applyAnimation stores the animator's current fraction on the
 * view, then invalidates it so the next draw sees the new value.
 */
package fenvaro.weather.lib.ui.checkbox

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The track behind a radio button, redrawn as its animator runs. */
class OptimizedRadioTrackView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    var animationFraction = 0f

    companion object {
        fun applyAnimation(view: OptimizedRadioTrackView, animator: ValueAnimator) {
            view.animationFraction = animator.animatedFraction
            view.invalidate()
        }
    }
}
