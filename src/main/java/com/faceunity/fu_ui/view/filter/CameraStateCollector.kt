/*
 * Collects beauty data from a camera view model while the fragment is at least CREATED, passing
 * each value to a StateCollector for the binding; other view models are ignored.
 */
package com.faceunity.fu_ui.view.filter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.faceunity.fu_ui.view.viewmodels.CameraViewModel
import layout.LayoutBinding

suspend fun BaseFilterFragment.collectCameraState(binding: LayoutBinding) {
    val vm = viewModel
    if (vm is CameraViewModel) {
        vm.beautyDataFlow.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .collect(androidx.work.impl.constraints.StateCollector(5, binding, this))
    }
}
