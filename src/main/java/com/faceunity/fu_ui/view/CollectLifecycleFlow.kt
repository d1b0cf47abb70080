/*
 * flowOn moves SelectFlow and the lifecycle-bound upstream onto Dispatchers.Default, while the
 * CameraFlowCollector still runs in the caller's coroutine context.
 */
package com.faceunity.fu_ui.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.fenvaro.camera.makeup.cam.editor.SelectFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

/**
 * 在 CREATED 状态下收集默认值流，经 SelectFlow 转换后在 Default 调度器上运行。
 */
internal suspend fun CameraFragment.collectLifecycleFlow() {
    SelectFlow(
        previewViewModel.defaultValueFlowReadOnly
            .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED),
        5
    )
        .flowOn(Dispatchers.Default)
        .collect(CameraFlowCollector(this, 6))
}
