/*
 * Scrolls a horizontal list, built as a ConcatAdapter with one child adapter per tab, to the first
 * item of the tab just selected. The three branches of onTabSelected do the same work for three
 * fragment types. They differ only in the fragment flag, the binding class and the layout manager
 * class they cast to. Each branch first checks a one-shot flag on the fragment: when it is set,
 * that selection just clears it and nothing scrolls.
 */
package com.fenvaro.camera.makeup.cam.subfragments

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.camera.makeup.commonui.widget.CenterLayoutManager
import com.faceunity.fu_ui.view.filter.BaseFilterFragment
import com.faceunity.fu_ui.widget.CenterLayoutManager as FuCenterLayoutManager
import com.google.android.gms.internal.measurement.PairHolder
import com.google.android.material.tabs.TabLayout
import filterbinding.LayoutBinding
import databinding.MakeupSubFragment2Binding

/**
 * Tab选中时把RecyclerView滚动到对应子adapter的起始位置 <br/>
 * caseIndex: 0 为BaseMakeupTabFragment, 1 为LookSubFragment, 其它为BaseFilterFragment <br/>
 */
class TabSelectionScroller(
    val fragment: Fragment, val holder: Any, val layoutManager: LinearLayoutManager, val caseIndex: Int
) : TabLayout.OnTabSelectedListener {

    /**
     * Called by TabLayout when a different tab becomes selected; reselecting the current tab does
     * nothing here.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        when (caseIndex) {
            0 -> {
                val makeupFragment = fragment as BaseMakeupTabFragment
                if (makeupFragment.suppressTabScroll) makeupFragment.suppressTabScroll = false
                else {
                    val binding = holder as PairHolder
                    val recycler = binding.c as RecyclerView
                    val adapter = recycler.adapter
                    // The type check also rules out null; any other adapter type leaves the list
                    // where it is.
                    if (adapter != null && adapter is ConcatAdapter) {
                        var start = 0
                        // 累加前面各子adapter的项数, 得到所选Tab对应的起始位置
                        for ((index, subAdapter) in adapter.adapters.withIndex()) {
                            // Example: child adapters of 4, 6 and 3 items with tab 2 selected give
                            // start = 4 + 6 = 10. If tab.position is past the last child, the loop
                            // ends with no scroll.
                            if (index == tab.position) {
                                val layout = layoutManager as CenterLayoutManager
                                // smoothScroll is turned off only around this call and is set back
                                // to true afterwards, whatever it was before.
                                layout.smoothScroll = false
                                recycler.smoothScrollToPosition(start)
                                layout.smoothScroll = true
                                break
                            } else start += subAdapter.itemCount
                        }
                    }
                }
            }

            // Same steps as case 0, for LookSubFragment with its isReady flag and
            // MakeupSubFragment2Binding.
            1 -> {
                val effectsFragment = fragment as LookSubFragment
                if (effectsFragment.isReady) effectsFragment.isReady = false
                else {
                    val binding = holder as MakeupSubFragment2Binding
                    val recycler = binding.recyclerView
                    val adapter = recycler.adapter
                    if (adapter != null && adapter is ConcatAdapter) {
                        var start = 0
                        for ((index, subAdapter) in adapter.adapters.withIndex()) {
                            if (index == tab.position) {
                                val layout = layoutManager as CenterLayoutManager
                                layout.smoothScroll = false
                                recycler.smoothScrollToPosition(start)
                                layout.smoothScroll = true
                                break
                            } else start += subAdapter.itemCount
                        }
                    }
                }
            }

            else -> {
                // Reached for every caseIndex other than 0 and 1; it casts to the fu_ui
                // CenterLayoutManager, a different class from the one used in the other branches.
                val cosmeticFragment = fragment as BaseFilterFragment
                if (cosmeticFragment.isReady) cosmeticFragment.isReady = false
                else {
                    val binding = holder as LayoutBinding
                    val recycler = binding.recycler
                    val adapter = recycler.adapter
                    if (adapter != null && adapter is ConcatAdapter) {
                        var start = 0
                        for ((index, subAdapter) in adapter.adapters.withIndex()) {
                            if (index == tab.position) {
                                val layout = layoutManager as FuCenterLayoutManager
                                layout.smoothScroll = false
                                recycler.smoothScrollToPosition(start)
                                layout.smoothScroll = true
                                break
                            } else start += subAdapter.itemCount
                        }
                    }
                }
            }
        }
    }

    /**
     * Unselect and reselect events need no scroll.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
