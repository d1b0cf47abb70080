/*
 * Implements Animation.AnimationListener with empty bodies, so every animation callback is
 * ignored.
 */
package app.gesture

import android.view.animation.Animation

class NullAnimationListener : Animation.AnimationListener{
    override fun onAnimationEnd(animation: Animation) {
    }

    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationStart(animation: Animation) {
    }
}
