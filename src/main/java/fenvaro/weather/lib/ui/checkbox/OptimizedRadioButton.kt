package fenvaro.weather.lib.ui.checkbox

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

/** A radio button whose check mark is redrawn as its animator runs. */
class OptimizedRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatRadioButton(context, attrs) {
    var animationFraction = 0f

    companion object {
        fun applyAnimation(view: OptimizedRadioButton, animator: ValueAnimator) {
            view.animationFraction = animator.animatedFraction
            view.invalidate()
        }
    }
}
