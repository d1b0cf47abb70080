/*
 * Turns the end of a scroll in the slide list into a selection, and animates the toggle view while
 * the list moves. The Ref.BooleanRef from MakeupSlideControlView carries "a scroll is in progress"
 * from one state change to the next. When the list comes back to rest after scrolling, the view
 * nearest the snap point is mapped to an adapter position. For a MakeupAdapter that position
 * selects a MakeupBean, and for a MakeupSubOptionAdapter it selects one of the task's options.
 * Each choice is stored locally and passed to the view model.
 */
package com.fenvaro.camera.makeup.cam.subfragments.widget

import adapters.MakeupAdapter
import adapters.MakeupSubOptionAdapter
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import makeup.beans.MakeupBean
import makeup.beans.MakeupSubOption
import kotlin.jvm.internal.Ref

class SlideScrollListener(
    private val isScrolling: Ref.BooleanRef,
    private val slideControl: MakeupSlideControlView
) : RecyclerView.OnScrollListener() {

    /**
     * i is the scroll state. 0 is SCROLL_STATE_IDLE, and any other state, or idle with no
     * children, counts as scrolling.
     */
    override fun onScrollStateChanged(view: RecyclerView, i: Int) {
        with(slideControl) {
            if (i == 0 && view.childCount > 0) {
                // Select the item that was snapped to once scrolling stops
                if (view.childCount > 0 && isScrolling.element) {
                    snapHelper.findSnapView(layoutManager)?.let { view ->
                        val adapterPosition = (binding.recyclerView as FadingEdgeRecyclerView).getChildAdapterPosition(view)
                        when (val adapter = (binding.recyclerView as FadingEdgeRecyclerView).adapter) {
                            is MakeupAdapter -> {
                                // getChildAdapterPosition can return a negative value (no
                                // position) for a view being removed, so out-of-range positions
                                // are ignored.
                                if (adapterPosition >= 0 && adapterPosition < adapter.itemCount) {
                                    val makeupBean: MakeupBean = adapter.getItem(adapterPosition)
                                    adapter.selectedClass?.makeupBean = makeupBean
                                    beautyViewModel?.selectMakeup(makeupBean)
                                }
                            }

                            is MakeupSubOptionAdapter -> {
                                // An index outside the task's options gives null, and then no
                                // selection is made.
                                val subOption: MakeupSubOption? = if (adapterPosition >= 0) {
                                    if (adapterPosition < adapter.task.options.size) {
                                        adapter.task.options[adapterPosition] as MakeupSubOption?
                                    } else {
                                        null
                                    }
                                } else {
                                    null
                                }

                                if (subOption != null) {
                                    adapter.task.selectedOption = subOption
                                    beautyViewModel?.selectSubOption(subOption)
                                }
                            }
                        }

                    }
                }
                // The toggle shrinks back only if it was enlarged by an earlier scroll.
                if (isScrolling.element) {
                    (binding.toggleView as AppCompatImageView).animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(200)
                        .start()
                }
                isScrolling.element = false
            } else {
                // Grows the toggle only on the switch into scrolling, so moving from dragging to
                // settling does not restart the animation.
                if (!isScrolling.element) {
                    (binding.toggleView as AppCompatImageView).animate()
                        .scaleX(1.2f)
                        .scaleY(1.2f)
                        .setDuration(200)
                        .start()
                }
                isScrolling.element = true
            }
        }
    }
}
