/*
 * Feeds each beautyDataFlow value to TabSelectionCollector with flag 0 while the lifecycle is at
 * least CREATED. The cast throws ClassCastException unless the view model is a
 * BeautyDataViewModel.
 */
package com.faceunity.fu_ui.view.beauty

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.faceunity.fu_ui.view.viewmodels.BeautyDataViewModel

suspend inline fun BeautyPanelFragment.SkinStateCollector() {
    (viewModel as BeautyDataViewModel).beautyDataFlow
        // 生命周期至少处于CREATED时收集数据，销毁时收集终止
        .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
        .collect(TabSelectionCollector(this, 0))
}

/** BeautyPanelFragment starts the collector by this name. */
suspend fun BeautyPanelFragment.skinStateCollector() = SkinStateCollector()
