/*
 * Starts one queued batch of item animations for ItemAnimator, with kind choosing the batch type:
 * 0 for moves, 1 for changes and any other value for additions. A batch runs only if removing it
 * from the owner's matching pending list succeeds, so a batch that was already taken or never
 * queued does nothing. Each item's holder goes into the owner's running set for that type, and the
 * listener attached to its animation takes it out again when the animation ends. After that the
 * batch list is cleared. The list is cast to an element type chosen by kind, so callers must pass
 * a list of the matching type.
 */
package app.recycler.animation

import androidx.recyclerview.widget.RecyclerView

internal class PendingAnimationRunner(
    private val owner: ItemAnimator,
    private val changes: ArrayList<Any>,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // remove returns false when this list is no longer pending, which keeps the same
                // moves from being started twice.
                if (!owner.pendingMoves.remove(changes)) {
                    return
                }
                val moves = changes as ArrayList<MoveInfo>
                for (move in moves) {
                    val holder = move.holder
                    val view = holder.itemView
                    // Deltas are target minus start: fromX 10 and toX 50 give dX 40, while fromY 0
                    // and toY 0 give dY 0, so Y is left alone.
                    val dX = move.toX - move.fromX
                    val dY = move.toY - move.fromY
                    // Only an axis that moved is animated back to zero translation.
                    if (dX != 0) view.animate().translationX(0f)
                    if (dY != 0) view.animate().translationY(0f)
                    // The holder enters moveAnimations before start, so the owner counts it as
                    // running until its listener removes it.
                    owner.moveAnimations.add(holder)
                    val animation = view.animate()
                    animation.setDuration(owner.moveDuration)
                        .setListener(
                            MoveAnimatorListener(
                                owner,
                                holder,
                                dX,
                                view,
                                dY,
                                animation
                            )
                        )
                        .start()
                }
                changes.clear()
            }
            1 -> {
                if (!owner.pendingChanges.remove(changes)) {
                    return
                }
                val changesList = changes as ArrayList<ChangeInfo>
                for (change in changesList) {
                    val oldHolder = change.oldHolder
                    val oldView = oldHolder?.itemView
                    val newHolder = change.newHolder
                    val newView = newHolder?.itemView
                    val duration = owner.changeDuration

                    // The old view slides by the change's target minus start and fades out: fromX
                    // 0 and toX 30 move it 30 pixels right as it goes to alpha 0. Both views use
                    // changeDuration.
                    if (oldView != null) {
                        if (oldHolder != null) {
                            owner.changeAnimations.add(oldHolder)
                        }
                        val oldAnimation = oldView.animate().setDuration(duration)
                        oldAnimation.translationX(change.toX.toFloat() - change.fromX)
                        oldAnimation.translationY(change.toY.toFloat() - change.fromY)
                        oldAnimation.alpha(0f)
                            .setListener(
                                FadeAnimatorListener(
                                    owner,
                                    change,
                                    oldAnimation,
                                    oldView,
                                    0
                                )
                            )
                            .start()
                    }
                    // The new view slides back to zero translation and fades in to alpha 1 over
                    // the same duration.
                    if (newView != null) {
                        change.newHolder?.let { owner.changeAnimations.add(it) }
                        val newAnimation = newView.animate()
                        newAnimation.translationX(0f)
                            .translationY(0f)
                            .setDuration(duration)
                            .alpha(1f)
                            .setListener(
                                FadeAnimatorListener(
                                    owner,
                                    change,
                                    newAnimation,
                                    newView,
                                    1
                                )
                            )
                            .start()
                    }
                }
                changes.clear()
            }
            else -> {
                if (!owner.pendingAdditions.remove(changes)) {
                    return
                }
                // Each addition slides to zero Y translation and fades in. It uses a
                // RemoveAnimatorListener in mode 0, whose end removes the holder from
                // addAnimations.
                for (holder in changes as ArrayList<RecyclerView.ViewHolder>) {
                    val animation = holder.itemView.animate()
                    // Additions are staggered by a start delay of |layoutPosition × addDuration / 4|. A value
                    // of 2 from layoutPosition with addDuration 120 gives a 60 ms delay. abs keeps the delay
                    // from going negative.
                    animation.translationY(0f)
                        .alpha(1f)
                        .setDuration(owner.addDuration)
                        .setInterpolator(animation.getInterpolator())
                        .setListener(
                            RemoveAnimatorListener(
                                owner,
                                holder,
                                0
                            )
                        )
                        .setStartDelay(
                            Math.abs(
                                (holder.layoutPosition * owner.addDuration / 4).toLong()
                            )
                        )
                        .start()
                    owner.addAnimations.add(holder)
                }
                changes.clear()
            }
        }
    }
}
