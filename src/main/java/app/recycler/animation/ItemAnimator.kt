/*
 * Work passes through three stages of lists. The animate* calls reset the holder, set its start
 * offsets and queue it in a pending list; runPendingAnimations copies each list into a batch,
 * which is kept in pendingMoves, pendingChanges or pendingAdditions and handed to a
 * PendingAnimationRunner. Running holders are tracked in the four animation lists. endAnimation
 * and endAnimations take holders back out of all of these stages and dispatch each holder's
 * finished callback. Once isRunning sees every list empty, dispatchFinishedWhenDone reports the
 * end to the RecyclerView.
 */
package app.recycler.animation

import android.view.animation.Interpolator
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.util.LicenseManager

/**
 * Item animator whose additions rise into place and fade in with the given interpolator, staggered
 * by position. Removals fade out, moves slide and changes cross-fade. Pending work is collected
 * until runPendingAnimations, which starts removals at once and the other batches after them.
 */
class ItemAnimator(@JvmField val interpolator: Interpolator?) : SimpleItemAnimator() {

    /**
     * Filled by the animate* calls and drained by runPendingAnimations.
     */
    private val pendingRemovals = ArrayList<RecyclerView.ViewHolder>()
    /**
     * Entries are typed Any and cast on read: additions hold ViewHolders, moves hold MoveInfo and
     * changes hold ChangeInfo.
     */
    private val pendingAdditionList = ArrayList<Any>()
    private val pendingMoveList = ArrayList<Any>()
    private val pendingChangeList = ArrayList<Any>()

    // Batches handed to a PendingAnimationRunner that has not run yet
    @JvmField
    val pendingAdditions = ArrayList<ArrayList<Any>>()

    @JvmField
    val pendingMoves = ArrayList<ArrayList<Any>>()

    @JvmField
    val pendingChanges = ArrayList<ArrayList<Any>>()

    // Holders whose animation is running
    @JvmField
    val addAnimations = ArrayList<RecyclerView.ViewHolder>()

    @JvmField
    val moveAnimations = ArrayList<RecyclerView.ViewHolder>()

    @JvmField
    val removeAnimations = ArrayList<RecyclerView.ViewHolder>()

    @JvmField
    val changeAnimations = ArrayList<RecyclerView.ViewHolder>()

    override fun runPendingAnimations() {
        // The flags are read before any list is cleared, because the delays of the later batches
        // depend on them.
        val removalsPending = pendingRemovals.isNotEmpty()
        val movesPending = pendingMoveList.isNotEmpty()
        val changesPending = pendingChangeList.isNotEmpty()
        val additionsPending = pendingAdditionList.isNotEmpty()
        if (!removalsPending && !movesPending && !additionsPending && !changesPending) {
            return
        }
        for (holder in pendingRemovals) {
            animateRemoveImpl(holder)
        }
        pendingRemovals.clear()
        if (movesPending) {
            // The copy lets the pending list be cleared and refilled while this batch waits.
            // Keeping the batch in pendingMoves lets endAnimation and endAnimations find it before
            // the runner runs.
            val moves = ArrayList(pendingMoveList)
            pendingMoves.add(moves)
            pendingMoveList.clear()
            val mover = PendingAnimationRunner(this, moves, 0)
            if (removalsPending) {
                val view = (moves[0] as MoveInfo).holder.itemView
                // Moves are posted on the first moved view so that they start only after the
                // removal fades have had removeDuration.
                ViewCompat.postOnAnimationDelayed(view, mover, removeDuration)
            } else {
                mover.run()
            }
        }
        if (changesPending) {
            val changes = ArrayList(pendingChangeList)
            pendingChanges.add(changes)
            pendingChangeList.clear()
            val changer = PendingAnimationRunner(this, changes, 1)
            if (removalsPending) {
                // Changes wait for removals in the same way as moves, posted on the first change's
                // old view.
                val view = (changes[0] as ChangeInfo).oldHolder.itemView
                ViewCompat.postOnAnimationDelayed(view, changer, removeDuration)
            } else {
                changer.run()
            }
        }
        if (additionsPending) {
            val additions = ArrayList(pendingAdditionList)
            pendingAdditions.add(additions)
            pendingAdditionList.clear()
            val adder = PendingAnimationRunner(this, additions, 2)
            // Additions wait for every other kind of work in this pass.
            if (removalsPending || movesPending || changesPending) {
                val removeTime = if (removalsPending) removeDuration else 0L
                val moveTime = if (movesPending) moveDuration else 0L
                val changeTime = if (changesPending) changeDuration else 0L
                val view = (additions[0] as RecyclerView.ViewHolder).itemView
                // Moves and changes run side by side, so the delay takes the longer of the two
                // after the removals. For example, with remove 120, move 250 and change 250 and
                // all three pending, the delay is 120 + 250 = 370 ms.
                ViewCompat.postOnAnimationDelayed(view, adder, removeTime + maxOf(moveTime, changeTime))
            } else {
                adder.run()
            }
        }
    }

    /**
     * Fades the view out; RemoveAnimatorListener finishes the holder when the fade ends.
     */
    private fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        val animation = holder.itemView.animate()
        // The holder is listed so that isRunning stays true while the fade runs and endAnimations
        // can cancel it.
        removeAnimations.add(holder)
        animation.setDuration(removeDuration).alpha(0f)
            .setListener(RemoveAnimatorListener(this, holder, 1)).start()
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        resetAnimation(holder)
        pendingRemovals.add(holder)
        return true
    }

    /**
     * The view starts half its height lower and transparent; the addition batch brings it up to
     * its place and full alpha.
     */
    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        resetAnimation(holder)
        val view = holder.itemView
        // A view 200 px tall starts 100 px below its place.
        view.translationY = view.height / 2f
        view.alpha = 0f
        // This is set after resetAnimation, which clears the interpolator, so the addition's
        // animator keeps it.
        view.animate().setInterpolator(interpolator)
        pendingAdditionList.add(holder)
        return true
    }

    override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        val view = holder.itemView
        // The current translation is added in so that an interrupted move continues from where the
        // view is drawn now. It is read before resetAnimation, which may reset the view. For
        // example, with fromY 100 and translationY -20, startY is 80.
        val startX = fromX + view.translationX.toInt()
        val startY = fromY + view.translationY.toInt()
        resetAnimation(holder)
        val deltaX = toX - startX
        val deltaY = toY - startY
        // Nothing to animate, so the move is reported finished at once and false tells the caller
        // that no animation was queued.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder)
            return false
        }
        if (deltaX != 0) {
            view.translationX = -deltaX.toFloat()
        }
        if (deltaY != 0) {
            // With startY 80 and toY 200, deltaY is 120. The view, laid out at 200, is shifted by
            // -120 so that it still appears at 80 until the batch slides it home.
            view.translationY = -deltaY.toFloat()
        }
        pendingMoveList.add(MoveInfo(holder, startX, startY, toX, toY))
        return true
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder?,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        // A holder that changes into itself only needs to move.
        if (oldHolder === newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY)
        }
        val prevTranslationX = oldHolder.itemView.translationX
        val prevTranslationY = oldHolder.itemView.translationY
        // Translation and alpha are saved before resetAnimation and put back afterwards, so the
        // old view fades out from where and how it was drawn.
        val prevAlpha = oldHolder.itemView.alpha
        resetAnimation(oldHolder)
        val deltaX = (toX - fromX - prevTranslationX).toInt()
        val deltaY = (toY - fromY - prevTranslationY).toInt()
        oldHolder.itemView.translationX = prevTranslationX
        oldHolder.itemView.translationY = prevTranslationY
        oldHolder.itemView.alpha = prevAlpha
        if (newHolder != null) {
            resetAnimation(newHolder)
            newHolder.itemView.translationX = -deltaX.toFloat()
            newHolder.itemView.translationY = -deltaY.toFloat()
            // The new view starts at the old view's position, fully transparent, and the change
            // batch moves it to its place while fading it in.
            newHolder.itemView.alpha = 0f
        }
        pendingChangeList.add(ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY))
        return true
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        val view = item.itemView
        view.animate().cancel()
        // Lists are walked from the end so that removeAt leaves the indices still to visit valid.
        // The same holds for the other reversed loops.
        for (i in pendingMoveList.indices.reversed()) {
            if ((pendingMoveList[i] as MoveInfo).holder === item) {
                LicenseManager.resetView(view)
                dispatchMoveFinished(item)
                pendingMoveList.removeAt(i)
            }
        }
        endChangeAnimation(pendingChangeList, item)
        if (pendingRemovals.remove(item)) {
            LicenseManager.resetView(view)
            dispatchRemoveFinished(item)
        }
        if (pendingAdditionList.remove(item)) {
            LicenseManager.resetView(view)
            dispatchAddFinished(item)
        }
        for (i in pendingChanges.indices.reversed()) {
            val changes = pendingChanges[i]
            endChangeAnimation(changes, item)
            // Empty batches are dropped so that isRunning can turn false.
            if (changes.isEmpty()) {
                pendingChanges.removeAt(i)
            }
        }
        for (i in pendingMoves.indices.reversed()) {
            val moves = pendingMoves[i]
            val index = moves.indexOfFirst { (it as MoveInfo).holder === item }
            if (index >= 0) {
                LicenseManager.resetView(view)
                dispatchMoveFinished(item)
                moves.removeAt(index)
                if (moves.isEmpty()) {
                    pendingMoves.removeAt(i)
                }
            }
        }
        for (i in pendingAdditions.indices.reversed()) {
            val additions = pendingAdditions[i]
            if (additions.remove(item)) {
                LicenseManager.resetView(view)
                dispatchAddFinished(item)
                if (additions.isEmpty()) {
                    pendingAdditions.removeAt(i)
                }
            }
        }
        dispatchFinishedWhenDone()
    }

    private fun endChangeAnimation(changes: MutableList<Any>, item: RecyclerView.ViewHolder) {
        for (i in changes.indices.reversed()) {
            val change = changes[i] as ChangeInfo
            // A change stays listed until both of its holders have been ended.
            if (endChangeAnimationIfNecessary(change, item) && change.oldHolder == null && change.newHolder == null) {
                changes.remove(change)
            }
        }
    }

    private fun endChangeAnimationIfNecessary(change: ChangeInfo) {
        change.oldHolder?.let { endChangeAnimationIfNecessary(change, it) }
        change.newHolder?.let { endChangeAnimationIfNecessary(change, it) }
    }

    /**
     * Returns true only when item is one of the change's holders. That holder's field is cleared,
     * and the oldItem flag passed to dispatchChangeFinished is true for the old holder.
     */
    private fun endChangeAnimationIfNecessary(change: ChangeInfo, item: RecyclerView.ViewHolder): Boolean {
        val oldItem = when {
            change.newHolder === item -> {
                change.newHolder = null
                false
            }
            change.oldHolder === item -> {
                change.oldHolder = null
                true
            }
            else -> return false
        }
        LicenseManager.resetView(item.itemView)
        dispatchChangeFinished(item, oldItem)
        return true
    }

    private fun resetAnimation(holder: RecyclerView.ViewHolder) {
        // Clears an interpolator left by animateAdd before the holder's animations are ended.
        holder.itemView.animate().setInterpolator(null)
        endAnimation(holder)
    }

    /**
     * True while any pending list, batch or running list is non-empty.
     */
    override fun isRunning(): Boolean =
        pendingAdditionList.isNotEmpty() || pendingChangeList.isNotEmpty() || pendingMoveList.isNotEmpty() ||
            pendingRemovals.isNotEmpty() || moveAnimations.isNotEmpty() || removeAnimations.isNotEmpty() ||
            addAnimations.isNotEmpty() || changeAnimations.isNotEmpty() || pendingMoves.isNotEmpty() ||
            pendingAdditions.isNotEmpty() || pendingChanges.isNotEmpty()

    /**
     * Tells the RecyclerView that every animation has ended, once none is pending or running.
     */
    fun dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished()
        }
    }

    override fun endAnimations() {
        for (i in pendingMoveList.indices.reversed()) {
            val move = pendingMoveList[i] as MoveInfo
            LicenseManager.resetView(move.holder.itemView)
            dispatchMoveFinished(move.holder)
            pendingMoveList.removeAt(i)
        }
        for (i in pendingRemovals.indices.reversed()) {
            // Pending removals have not started fading, so they are only reported finished.
            dispatchRemoveFinished(pendingRemovals[i])
            pendingRemovals.removeAt(i)
        }
        for (i in pendingAdditionList.indices.reversed()) {
            val holder = pendingAdditionList[i] as RecyclerView.ViewHolder
            LicenseManager.resetView(holder.itemView)
            dispatchAddFinished(holder)
            pendingAdditionList.removeAt(i)
        }
        for (i in pendingChangeList.indices.reversed()) {
            endChangeAnimationIfNecessary(pendingChangeList[i] as ChangeInfo)
        }
        pendingChangeList.clear()
        // When no batch or running animation is left, the method returns here without the final
        // dispatch.
        if (!isRunning()) {
            return
        }
        for (moves in pendingMoves) {
            for (move in moves) {
                move as MoveInfo
                LicenseManager.resetView(move.holder.itemView)
                dispatchMoveFinished(move.holder)
            }
        }
        pendingMoves.clear()
        for (additions in pendingAdditions) {
            for (holder in additions) {
                holder as RecyclerView.ViewHolder
                LicenseManager.resetView(holder.itemView)
                dispatchAddFinished(holder)
            }
        }
        pendingAdditions.clear()
        for (changes in pendingChanges) {
            for (change in changes) {
                endChangeAnimationIfNecessary(change as ChangeInfo)
            }
        }
        pendingChanges.clear()
        // Runs from the end of each list, so if cancelling drops an entry from the list, the
        // indices still to visit stay valid.
        cancelAll(removeAnimations)
        cancelAll(moveAnimations)
        cancelAll(addAnimations)
        cancelAll(changeAnimations)
        dispatchAnimationsFinished()
    }

    private fun cancelAll(holders: List<RecyclerView.ViewHolder>) {
        for (i in holders.indices.reversed()) {
            holders[i].itemView.animate().cancel()
        }
    }
}
