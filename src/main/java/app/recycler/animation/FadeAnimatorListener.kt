/*
 * Finishes one half of a change animation started by PendingAnimationRunner: mode 0 tracks the old
 * holder's fading view, and any other mode tracks the new holder's view. At the end it detaches
 * itself, restores full alpha and zero translation, reports that holder finished, drops it from
 * changeAnimations and asks the owner to dispatch if nothing else is running.
 */
package app.recycler.animation

import android.animation.Animator
import android.view.View
import android.view.ViewPropertyAnimator

internal class FadeAnimatorListener(
    private val owner: ItemAnimator,
    private val change: ChangeInfo,
    private val animator: ViewPropertyAnimator,
    private val view: View,
    private val mode: Int
) : AnimationListenerBase() {
    final override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                // Clearing the listener first keeps later animations on the view's shared animator
                // from calling back into this listener.
                animator.setListener(null)
                view.apply {
                    setAlpha(1f)
                    setTranslationX(0f)
                    setTranslationY(0f)
                }
                owner.dispatchAnimationFinished(change.oldHolder)
                change.oldHolder?.apply { owner.changeAnimations.remove(this) }
                owner.dispatchFinishedWhenDone()
            }
            else -> {
                animator.setListener(null)
                view.apply {
                    setAlpha(1f)
                    setTranslationX(0f)
                    setTranslationY(0f)
                }
                owner.dispatchAnimationFinished(change.newHolder)
                change.newHolder?.apply { owner.changeAnimations.remove(this) }
                owner.dispatchFinishedWhenDone()
            }
        }
    }

    final override fun onAnimationStart(animation: Animator) {
        when (mode) {
            0 -> owner.javaClass
            else -> owner.javaClass
        }
    }
}
