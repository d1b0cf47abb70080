/*
 * Runs one action when an animation ends or starts. The integer mode given at construction picks
 * the action, and the target is cast to whatever type that mode expects. Modes 13 and 15 act as
 * start/end pairs: 13 shows a dialog's progress view while the animation runs and restores its
 * content view afterwards, and 15 reports true to an ad callback at start and false at end. A mode
 * paired with the wrong target type fails with ClassCastException, and unlisted modes only call
 * the adapter's defaults.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.model.w_2
import app.callback.AdCallback
import app.widget.SlideView
import net.fenvaro.android.xmlparser.widget.dialog.DialogView

class ModeAnimatorListener(val target: Any?, val mode: Int) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {

        when (mode) {
            6 -> {
                // Clears y only if it still holds this animation, so a newer animator stored there
                // is left alone.
                if ((target as w_2).y == animation) {
                    target.y = null
                }
            }
            10 -> {
                (target as SlideView).apply {
                    view.translationY = 0f
                    slide(0f)
                }
            }

            // The nullable cast lets a null target pass as a no-op.
            11 -> {
                (target as View?)?.visibility = View.VISIBLE
            }

            13 -> {
                super.onAnimationEnd(animation)
                (target as DialogView).apply {

                    contentView.visibility = View.VISIBLE
                    progressView.visibility = View.INVISIBLE

                }
            }


            15 -> {
                super.onAnimationEnd(animation)
                (target as AdCallback).invoke(false)
            }

            16 -> {
                (target as RecyclerView).visibility = View.GONE
            }

            18 -> {
                super.onAnimationEnd(animation)
                (target as FrameLayout).requestLayout()
            }
            else -> {
                super.onAnimationEnd(animation)
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (mode) {

            13 -> {
                super.onAnimationStart(animation)
                (target as DialogView).apply {
                    contentView.visibility = View.INVISIBLE
                    progressView.visibility = View.VISIBLE
                }
            }

            15 -> {
                super.onAnimationStart(animation)
                (target as AdCallback).invoke(true)
            }

            else -> {
                super.onAnimationStart(animation)
            }
        }
    }
}
