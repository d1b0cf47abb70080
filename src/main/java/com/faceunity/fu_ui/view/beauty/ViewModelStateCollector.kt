/*
 * Feeds each defaultValueFlowReadOnly value to TabSelectionCollector with flag 1 while the
 * lifecycle is at least CREATED. The call suspends the caller's coroutine until collection ends.
 */
package com.faceunity.fu_ui.view.beauty

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle

suspend inline fun BeautyPanelFragment.ViewModelStateCollector() {
    viewModel
        .defaultValueFlowReadOnly
        // 生命周期至少处于CREATED时收集数据，销毁时收集终止
        .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
        .collect(TabSelectionCollector(this, 1))
}

/** BeautyPanelFragment starts the collector by this name. */
suspend fun BeautyPanelFragment.viewModelStateCollector() = ViewModelStateCollector()
