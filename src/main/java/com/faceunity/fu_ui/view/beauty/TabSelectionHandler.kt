/*
 * Reacts to tab selection in one of two panels, chosen by kind. Kind 0 swaps the beauty list
 * between the skin and shape adapters, then refreshes the fragment's seek bar and tab state. Any
 * other kind jumps a ConcatAdapter style list to the section that matches the tab. If the fragment
 * has isAnimating set, that selection only clears the flag.
 */
package com.faceunity.fu_ui.view.beauty

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import s7.StyleBinding as StyleListBinding
import com.faceunity.fu_ui.view.style.BaseStyleFragment
import com.faceunity.fu_ui.widget.CenterLayoutManager
import com.google.android.gms.internal.ads.BeautyStylePanelBinding
import com.google.android.material.tabs.TabLayout

/**
 * With kind 0, host must be a BeautyStylePanelBinding and payload a BaseBeautyFragment. Any other kind expects a
 * BaseStyleFragment host and a StyleListBinding payload, and a mismatch throws ClassCastException.
 */
class TabSelectionHandler(
    val kind: Int,
    val host: Any,
    val payload: Any,
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        when (kind) {
            0 -> {
                val position = tab.position
                val binding = host as BeautyStylePanelBinding
                val fragment = payload as BaseBeautyFragment
                (binding.f as RecyclerView).run {
                    // Positions other than 0 and 1 keep the current adapter, but the seek bar and
                    // tab state are still refreshed.
                    when {
                        position == 0 -> adapter = fragment.skinAdapter
                        position == 1 -> adapter = fragment.shapeAdapter
                    }
                }
                fragment.refreshSeekBar()
                fragment.updateTabState()
            }

            else -> {
                val fragment = host as BaseStyleFragment
                if (fragment.isAnimating) fragment.isAnimating = false
                else {
                    val recyclerView = (payload as StyleListBinding).recyclerView
                    // A list whose adapter is not a ConcatAdapter is left where it is.
                    recyclerView.adapter.let {
                        if (it is ConcatAdapter) {
                            val layoutManager = recyclerView.layoutManager as CenterLayoutManager
                            // offset adds up the item counts of the sections before the selected
                            // one. With sections of 3, 5 and 4 items, tab 2 jumps to position 8.
                            var offset = 0
                            it.adapters.forEachIndexed { sectionIndex, item ->
                                if (sectionIndex == tab.position) {
                                    // Smooth scrolling is turned off only for this jump and set
                                    // back to true right after it.
                                    layoutManager.smoothScroll = false
                                    layoutManager.scrollToPositionWithOffset(offset, 0)
                                    layoutManager.smoothScroll = true
                                } else {
                                    offset += item.itemCount
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unselect and reselect are ignored, so tapping the current tab again neither swaps adapters
     * nor scrolls.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) = Unit
    override fun onTabReselected(tab: TabLayout.Tab) = Unit
}
