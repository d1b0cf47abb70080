/*
 * Provides a FlowCollector whose emit does one of three jobs, chosen by caseIndex at construction;
 * owner, payload and target hold a different kind of object in each case. Case 0 turns a list of
 * LookGroup into tabs and MakeupItemAdapters for a LookSubFragment, rebuilding them only when the
 * group count changes. Case 1 copies saved makeup choices onto a list of MakeupClassBean and then
 * emits the list to another collector. Case 2, built by the second constructor, hands each value
 * to withContextUndispatched, and the file-level suppression lets the code call internal
 * kotlinx.coroutines functions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.fenvaro.camera.makeup.cam.subfragments

import com.fenvaro.camera.makeup.cam.R
import androidx.media3.transformer.MultiRunnable
import androidx.recyclerview.widget.ConcatAdapter
import app.makeup.adapter.MakeupItemAdapter
import com.fenvaro.camera.makeup.commonui.widget.CenterLayoutManager
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements
import makeup.MakeupClassBean
import makeup.beans.LookGroup
import databinding.MakeupSubFragment2Binding
import kotlin.coroutines.CoroutineContext

/**
 * 按caseIndex分三种: <br/>
 * 0: 为LookSubFragment重建或更新Tab与列表; <br/>
 * 1: 恢复已保存的妆容选项后转发给下游; <br/>
 * 2: 在emitContext中不经调度地转发给下游. <br/>
 */
class TabStateCollector : FlowCollector<Any?> {
    /**
     * In case 0, owner is the LookSubFragment, payload its binding and target a
     * CenterLayoutManager. In case 1, payload is the saved-selection map and target the downstream
     * collector. In case 2, owner is the emit context, payload its thread context elements and
     * target the forwarding lambda.
     */
    val caseIndex: Int
    val owner: Any?
    val payload: Any?
    val target: Any?

    constructor(owner: Any?, caseIndex: Int, payload: Any?, target: Any?) {
        this.caseIndex = caseIndex
        this.owner = owner
        this.payload = payload
        this.target = target
    }

    constructor(downstream: FlowCollector<Any?>, emitContext: CoroutineContext) {
        caseIndex = 2
        owner = emitContext
        // Computed once per collector, so each emit reuses it.
        payload = threadContextElements(emitContext)
        val emitRef: suspend (Any?) -> Unit = { downstream.emit(it) }
        target = emitRef
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Any caseIndex other than 0 and 1 takes the last branch.
        when (caseIndex) {
            0 -> {
                val list = value as List<LookGroup>
                val fragment = owner as LookSubFragment
                val adapters = fragment.cache as MutableMap<Any, MakeupItemAdapter>
                val binding = payload as MakeupSubFragment2Binding
                // The tabs and adapters are rebuilt when no adapters exist yet or when the group
                // count differs, for example 3 cached adapters and 4 groups; with equal counts
                // only the item lists are resubmitted.
                if (adapters.isEmpty() || list.size != adapters.size) {
                    binding.tabLayout.removeAllTabs()
                    adapters.clear()
                    val tracker = fragment.listenerHolder
                    for (group in list) {
                        // Every adapter gets the same tracker, so one selection spans all groups.
                        val adapter = MakeupItemAdapter(fragment.itemListener, tracker)
                        adapters[group.key] = adapter
                        adapter.submitList(group.items)
                        val tabLayout = binding.tabLayout
                        val tab = tabLayout.newTab()
                        val titleRes = group.titleRes
                        // A titleRes of 0 falls back to the plain title text.
                        if (titleRes != 0) tab.setText(titleRes) else tab.setText(group.title)
                        tabLayout.addTab(tab)
                    }
                    binding.recyclerView.adapter = ConcatAdapter(adapters.values.toList())
                    val position = fragment.filterViewModel.selectedLookIndex.value
                    // A negative position skips both the scroll and restoring the tracked
                    // selection.
                    if (position >= 0) {
                        val markMargin = fragment.resources.getDimensionPixelOffset(R.dimen.edit_tab_margin)
                        // Example: a window width of 1080 and a margin of 40 give (1080 - 40) / 2
                        // = 520.
                        val offset = (fragment.windowViewModel.windowInfo.value.width - markMargin) / 2
                        (target as CenterLayoutManager).scrollToPositionWithOffset(position, offset)
                        val selected = fragment.filterViewModel.selectedLook.value
                        if (selected != null) tracker.select(selected, null)
                    }
                } else {
                    for (group in list) {
                        // Groups whose key has no cached adapter are skipped.
                        adapters[group.key]?.submitList(group.items)
                    }
                }
                // In both branches this is queued on the view rather than run inline.
                binding.recyclerView.post(MultiRunnable(binding, 6))
            }

            1 -> {
                val list = value as List<MakeupClassBean>
                val savedSelections = payload as Map<*, *>
                // With no saved selections, the list is emitted unchanged; groups without a saved
                // entry are skipped.
                if (savedSelections.isNotEmpty()) {
                    for (group in list) {
                        val selection = savedSelections[group.key] as Map<*, *>? ?: continue
                        // The option is matched by id against the first element of the pair stored
                        // under KEY_MAKEUP_OPTION; with no match, the group is left as it is.
                        val option = group.makeups.firstOrNull {
                            (selection["KEY_MAKEUP_OPTION"] as Pair<*, *>?)?.first as String? == it.id
                        } ?: continue
                        group.selected = option
                        // The pair's second element is a parameter map; the intensity found under
                        // option.paramKey is applied only when it is a Float or a Double.
                        val params = (selection["KEY_MAKEUP_OPTION"] as Pair<*, *>?)?.second as Map<*, *>?
                        when (val intensity = params?.get(option.paramKey)) {
                            is Float -> option.setIntensity(intensity)
                            is Double -> option.setIntensity(intensity)
                        }
                        // When the option has its own sub-options, the group's sub-options are not
                        // restored.
                        if (option.hasSubOptions()) {
                            val subOption = option.subOptions.firstOrNull {
                                (selection["KEY_MAKEUP_SUB_OPTION"] as Pair<*, *>?)?.first as String? == it.id
                            }
                            if (subOption != null) option.selectedSubOption = subOption
                            continue
                        }
                        if (group.hasSubOptions()) {
                            val subOption = group.subOptions.firstOrNull {
                                (selection["KEY_MAKEUP_SUB_OPTION"] as Pair<*, *>?)?.first as String? == it.id
                            }
                            if (subOption != null) group.selectedSubOption = subOption
                        }
                    }
                }
                (target as FlowCollector<Any?>).emit(list)
            }

            else -> withContextUndispatched(
                owner as CoroutineContext,
                value,
                payload!!,
                target as suspend (Any?) -> Unit
            )
        }
    }
}
