/*
 * Collects the main view model's messageFlow while at least CREATED, handing each value to
 * StyleListCollector with argument 2.
 */
package com.faceunity.fu_ui.view.style

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle

/**
 * 在CREATED状态下收集主ViewModel的消息流.
 */
internal suspend fun StyleFragment.CreatedEventCollector() {
    getMainViewModel().messageFlow.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED).collect(
        StyleListCollector(this, 2)
    )
}
