/*
 * Follows the same mode-dispatch pattern, but carries two targets, first and second, each cast to
 * the type its mode requires. The secondary constructor lets callers pass them in the other order.
 * Mode 0 keeps a registry: start adds the animator to the transition's animators list, and end
 * removes it from there and from the AnimatorList, so only running animators stay listed. Mode 1
 * calls b, c and a on second for start, end and cancel. Mode 4 tells an ad callback true at start
 * and false at end after hiding the frame. Mode 5 sets an overlay drawable only while the reveal
 * runs.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.T_2
import androidx.core.view.X
import androidx.core.view.b0_2
import androidx.drawerlayout.widget.DrawerLayout
import app.callback.ActionCallback
import app.callback.AdCallback
import app.collection.AnimatorList
import app.reveal.CircularRevealView
import com.google.android.material.navigation.NavigationView
import net.fenvaro.android.xmlparser.activity.ExitRateActivity

class MultiModeAnimatorListener(val mode: Int, val first: Any, val second: Any) :
    AnimatorListenerAdapter() {

    // Takes the targets in the other order; the flag is unused.
    constructor(second: Any, mode: Int, first: Any, flag: Boolean) : this(mode, first, second)

    override fun onAnimationCancel(animation: Animator) {
        when (mode) {
            // After a cancel the framework still calls end, so mode 1 sees a and then c.
            1-> {
                (second as T_2).a()
            }
            else-> {
                super.onAnimationCancel(animation)
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                (second as AnimatorList).remove(animation)
                (first as AnimatedTransition).animators.remove(animation)
            }
            1 -> {
                (second as T_2).c()
            }
            2 -> {
                (second as b0_2).a.d(1f)
                X.e(first as View)
            }
            // Passing false closes the drawer immediately, without its own slide animation.
            3-> {
                (second as DrawerLayout).closeDrawer(first as NavigationView, false)
                (second as DrawerLayout).setScrimColor(-0x67000000)
            }
            4 -> {
                super.onAnimationEnd(animation)
                (first as FrameLayout).visibility = View.INVISIBLE
                (second as AdCallback).invoke(false)
            }
            5 -> {
                (second as CircularRevealView).setCircularRevealOverlayDrawable(null)
            }
            6-> {
                super.onAnimationEnd(animation)
                (first as FrameLayout).visibility = View.INVISIBLE
            }
            else -> {
                super.onAnimationEnd(animation)
                (first as ExitRateActivity).rateView.visibility = View.INVISIBLE
                (second as Group).visibility = View.VISIBLE
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            0 -> {
                (first as AnimatedTransition).animators.add(animation)
            }
            1-> {
                (second as T_2).b()
            }
            4 -> {
                super.onAnimationStart(animation)
                (second as AdCallback).invoke(true)
            }
            5 -> {
                (second as CircularRevealView).setCircularRevealOverlayDrawable(first as Drawable)
            }
            6-> {
                super.onAnimationStart(animation)
                (second as ActionCallback).invoke()
            }
            else -> {
                super.onAnimationStart(animation)
            }
        }
    }
}
