/*
 * Ends an addition animation (mode 0) or a removal animation (any other mode) for one holder.
 * Cancel and end both pass the item view to LicenseManager.resetView. End then reports the holder
 * finished, removes it from addAnimations or removeAnimations according to mode, and asks the
 * owner to dispatch if nothing else is running.
 */
package app.recycler.animation

import android.animation.Animator
import androidx.recyclerview.widget.RecyclerView
import app.util.LicenseManager

internal class RemoveAnimatorListener(
    private val owner: ItemAnimator,
    private val holder: RecyclerView.ViewHolder,
    private val mode: Int
) : AnimationListenerBase() {
    override fun onAnimationCancel(animation: Animator) {
        // Both modes reset the view the same way on cancel; the Animator still calls
        // onAnimationEnd afterwards, which does the bookkeeping.
        when (mode) {
            0 -> {
                val view = holder.itemView
                LicenseManager.resetView(view)
            }
            else -> {
                val view = holder.itemView
                LicenseManager.resetView(view)
            }
        }
    }

    final override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                val view = holder.itemView
                LicenseManager.resetView(view)
                owner.dispatchAnimationFinished(holder)
                owner.addAnimations.remove(holder)
                owner.dispatchFinishedWhenDone()
            }
            else -> {
                val view = holder.itemView
                LicenseManager.resetView(view)
                owner.dispatchAnimationFinished(holder)
                owner.removeAnimations.remove(holder)
                owner.dispatchFinishedWhenDone()
            }
        }
    }

    /**
     * Start does nothing besides reading the owner's class in either mode.
     */
    final override fun onAnimationStart(animation: Animator) {
        when (mode) {
            0 -> owner.javaClass
            else -> owner.javaClass
        }
    }
}
