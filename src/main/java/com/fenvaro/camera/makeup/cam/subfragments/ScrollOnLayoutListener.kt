/*
 * Runs one deferred centering scroll for MakeupListFragment after the RecyclerView's next layout,
 * using the fragment's layout manager and snap helper the same way its scrollToPosition does.
 */
package com.fenvaro.camera.makeup.cam.subfragments

import android.view.View

/**
 * 布局变化监听器，用于在布局完成后执行滚动。
 */
class ScrollOnLayoutListener(
    val fragment: MakeupListFragment,
    val position: Int,
    val smoothScroll: Boolean
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Removed first so the listener acts only once, even if the scroll below triggers another
        // layout.
        v.removeOnLayoutChangeListener(this)

        // If the row is still not bound after layout, the scroll is dropped.
        val viewHolder = with(fragment.viewBinding.recyclerView) {
            findViewHolderForAdapterPosition(position)
        } ?: return

        val layoutManager = fragment.linearLayoutManager.value
        val target = viewHolder.itemView
        val scrollOffsets = fragment.snapCalculator.calculateDistanceToFinalSnap(layoutManager, target)!!

        with(fragment.viewBinding.recyclerView) {
            if (smoothScroll) {
                smoothScrollBy(scrollOffsets[0], scrollOffsets[1])
            } else {
                scrollBy(scrollOffsets[0], scrollOffsets[1])
            }
        }
    }
}
