/*
 * Brings the style list to indexTo and selects comb: an immediate jump, then a smooth scroll and a
 * select call that run now only when the list is laid out with no layout pending; otherwise
 * layout-change listeners are added instead.
 */
package com.faceunity.fu_ui.view.style

import com.fenvaro.camera.makeup.cam.subfragments.widget.LayoutScrollListener
import com.faceunity.fu_ui.view.LayoutChangeListener
import makeup.MakeupCombination
import s7.StyleBinding

// Moves the list to the applied combination, deferring until the list has been laid out.
internal fun layoutApply(
    binding: StyleBinding,
    indexTo: Int,
    fragment: BaseStyleFragment,
    comb: MakeupCombination
) {
    binding.recyclerView.scrollToPosition(indexTo)
    binding.recyclerView.run {
        // Both checks must hold, since a pending layout request can still change item positions.
        if (isLaidOut && !isLayoutRequested) smoothScrollToPosition(indexTo) else addOnLayoutChangeListener(
            LayoutScrollListener(binding, indexTo, 1)
        )
    }
    binding.recyclerView.let {
        if (it.isLaidOut && !it.isLayoutRequested) fragment.listeners.select(comb, null) else it.addOnLayoutChangeListener(
            LayoutChangeListener(1, fragment, comb)
        )
    }
}
