/*
 * Handles one item's move animation started by PendingAnimationRunner. On cancel it zeroes the
 * translation on each axis that moved; on end it detaches itself, reports the holder finished,
 * drops it from moveAnimations and lets the owner dispatch once all animations are done.
 */
package app.recycler.animation

import android.animation.Animator
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView

internal class MoveAnimatorListener(
    private val owner: ItemAnimator,
    private val holder: RecyclerView.ViewHolder,
    private val fromX: Int,
    private val view: View,
    private val fromY: Int,
    private val animator: ViewPropertyAnimator
) : AnimationListenerBase() {
    override fun onAnimationCancel(animation: Animator) {
        // fromX and fromY hold the move deltas the runner passes, not start positions: a move from
        // x 10 to x 50 arrives as 40, so X is reset.
        if (fromX != 0) {
            view.setTranslationX(0f)
        }
        if (fromY != 0) {
            view.setTranslationY(0f)
        }
    }

    final override fun onAnimationEnd(animation: Animator) {
        animator.setListener(null)
        owner.dispatchAnimationFinished(holder)
        owner.moveAnimations.remove(holder)
        owner.dispatchFinishedWhenDone()
    }

    final override fun onAnimationStart(animation: Animator) {
        owner.javaClass
    }
}
