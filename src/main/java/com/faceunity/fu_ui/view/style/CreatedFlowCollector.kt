/*
 * Collects the list view model's selectionFlow while at least CREATED, handing each value to
 * StyleListCollector with argument 0.
 */
package com.faceunity.fu_ui.view.style

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle

/**
 * 在CREATED状态下收集列表的选择流.
 */
internal suspend fun StyleFragment.CreatedFlowCollector() {
    getListViewModel().selectionFlow.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED).collect(
        StyleListCollector(this, 0)
    )
}
