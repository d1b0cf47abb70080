/*
 * Applies makeup list data to the style screen's tabs and adapters in one of two modes, chosen by
 * the constructor. Mode 0 takes a pair of categories and custom makeups. It refreshes the
 * per-category adapters held in the fragment's adapterMap and rebuilds the tabs and the
 * concatenated list when the category count changes. It then adds or removes the leading custom
 * tab and adapter to match the custom list. Mode 1 takes a triple of selected combination, reset
 * flag and editing flag, and it drives the apply button and the selection group.
 */
package com.faceunity.fu_ui.view.style

import androidx.recyclerview.widget.ConcatAdapter
import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean
import s7.StyleBinding
import makeup.MakeupCategory
import makeup.MakeupCombination
import selectadapter.CustomMakeupAdapter
import app.makeup.ui.CustomMakeupListAdapter
import app.makeup.ui.SelectionItemAdapter

/**
 * A single FlowCollector<Any?> serves both value shapes, and the type fixed at construction picks
 * the branch.
 */
internal class MakeupTabAdapterUpdater private constructor(
    private val type: Int,
    private val fragment: BaseStyleFragment,
    private val binding: StyleBinding
) : kotlinx.coroutines.flow.FlowCollector<Any?> {

    /**
     * Putting the fragment first gives type 0, the mode MakeupListCollectCoroutine uses.
     */
    constructor(fragment: BaseStyleFragment, binding: StyleBinding) : this(0, fragment, binding)

    /**
     * Putting the binding first gives type 1, which expects triples.
     */
    constructor(binding: StyleBinding, fragment: BaseStyleFragment) : this(1, fragment, binding)

    override suspend fun emit(value: Any?) {
        when (type) {
            0 -> {
                // The value must be a Pair; the list casts are unchecked, so wrong element types
                // fail only when elements are used.
                val pair = value as Pair<*, *>
                val makeupClassifyList = pair.first as List<MakeupCategory>
                val customMakeupList = pair.second as List<MakeupCustomBean>
                val fragmentBinding = fragment.binding
                val adapterMap = fragment.adapterMap
                //同一Tab，更新选项列表
                if (adapterMap.isNotEmpty() && makeupClassifyList.size == adapterMap.size) {
                    for (category in makeupClassifyList) {
                        adapterMap[category.title]?.setItems(category.options)
                    }
                } else {
                    val tab = fragmentBinding.tabMakeup
                    //清空所有Tab和列表Adapter，按当前分类重新创建
                    tab.removeAllTabs()
                    // The map is cleared before refilling so it holds only current titles; a
                    // duplicate title replaces the earlier adapter but still adds a tab.
                    adapterMap.clear()
                    //tab和CustomMakeupListAdapter创建逻辑
                    for (category in makeupClassifyList) {
                        // Every category adapter shares the fragment's click handler and selection
                        // group, so one selection spans all category lists.
                        val makeupListAdapter = SelectionItemAdapter(
                            fragment.combinationClickHandler,
                            fragment.selectionGroup
                        )
                        adapterMap[category.title] = makeupListAdapter
                        makeupListAdapter.setItems(category.options)
                        //tab名
                        tab.addTab(tab.newTab().setText(category.subtitle))
                    }
                    // The concatenated adapter is replaced only when rebuilding; the update branch
                    // keeps the existing one.
                    fragmentBinding.rvMakeup.adapter =
                        ConcatAdapter(adapterMap.values.toList())
                }
                //根据自定义美妆列表增删自定义Tab及其Adapter
                val innerAdapter = binding.recyclerView.adapter
                val recyclerAdapter = fragment.customMakeupAdapter
                // Custom entries are adjusted only when the inner list is a ConcatAdapter, and
                // index 0 of both the tabs and the adapters holds the custom section.
                if (innerAdapter is ConcatAdapter) {
                    val tab = binding.tabLayout
                    // A leading CustomMakeupAdapter marks the section as present. It is removed
                    // when the custom list empties and inserted at index 0, with its tab, when the
                    // list becomes non-empty. An empty adapter list changes nothing.
                    if (innerAdapter.adapters.isNotEmpty() && innerAdapter.adapters[0] is CustomMakeupAdapter && customMakeupList.isEmpty()) {
                        tab.removeTabAt(0)
                        innerAdapter.removeAdapter(recyclerAdapter)
                    } else if (innerAdapter.adapters.isNotEmpty() && innerAdapter.adapters[0] !is CustomMakeupAdapter && customMakeupList.isNotEmpty()) {
                        innerAdapter.addAdapter(0, recyclerAdapter)
                        tab.addTab(tab.newTab().setText(2131953005), 0)
                    }
                }
                //更新自定义Tab数据
                recyclerAdapter.submitItems(
                    customMakeupList,
                    androidx.media3.exoplayer.TaskRunnable(23, fragment, binding)
                )
            }

            else -> {
                //应用按钮的使能取决于当前是否有选中的美妆组合或者当前美妆组合参数有无修改
                val pair = value as Triple<*, *, *>
                // The casts require a Triple of a nullable combination and two Booleans; any other
                // shape throws.
                val selectedCombination = pair.first as MakeupCombination?
                val canReset = pair.second as Boolean
                val isEditing = pair.third as Boolean
                // Example: with no selected combination but editing true, the button is enabled;
                // with null and not editing, it is disabled.
                binding.imageView.isEnabled = selectedCombination != null || isEditing
                // The shared selection highlight is cleared when nothing is selected or the
                // combination cannot be reset.
                if (selectedCombination == null || !canReset) {
                    fragment.selectionGroup.clear()
                }
            }
        }
    }
}
