/*
 * Uses viewLifecycleOwner, so it must be called while the fragment has a view; collection restarts
 * each time that view reaches CREATED.
 */
package com.faceunity.fu_ui.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.faceunity.fu_ui.view.viewmodels.BeautyDataViewModel

/**
 * 在视图生命周期至少为 CREATED 时收集美颜数据
 */
internal suspend fun CameraFragment.collectStateOnCreated(beautyData: BeautyDataViewModel) {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
        beautyData.beautyDataFlow.collect(CameraFlowCollector(this@collectStateOnCreated, 5))
    }
}
