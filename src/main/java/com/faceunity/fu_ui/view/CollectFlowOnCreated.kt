/*
 * Collects previewViewModel's event flow only while the fragment lifecycle is at least CREATED.
 */
package com.faceunity.fu_ui.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle

/**
 * 在 CREATED 状态下收集事件流
 */
internal suspend fun CameraFragment.collectFlowOnCreated() {
    previewViewModel.eventFlowReadOnly
        .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
        .collect(CameraFlowCollector(this, 7))
}
