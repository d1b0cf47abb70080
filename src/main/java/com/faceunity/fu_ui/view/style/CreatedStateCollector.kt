/*
 * Collects the main view model's tabStateFlow while at least CREATED, handing each value to
 * StyleListCollector with argument 1.
 */
package com.faceunity.fu_ui.view.style

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle

/**
 * 在CREATED状态下收集主ViewModel的Tab状态.
 */
internal suspend fun StyleFragment.CreatedStateCollector() {
    getMainViewModel().tabStateFlow.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED).collect(
        StyleListCollector(this, 1)
    )
}
