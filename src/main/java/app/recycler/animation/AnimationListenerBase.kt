/*
 * Gives Animator listeners empty cancel and repeat handlers; subclasses may override cancel but
 * not repeat.
 */
package app.recycler.animation

import android.animation.Animator

abstract class AnimationListenerBase : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {}
    final override fun onAnimationRepeat(animation: Animator) {}
}
