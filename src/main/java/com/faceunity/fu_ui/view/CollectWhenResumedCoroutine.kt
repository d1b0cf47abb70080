/*
 * Collects the view model's selected beauty and passes each value to updateBeauty, only while the
 * activity is resumed.
 */
package com.faceunity.fu_ui.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

private fun CapturePreviewActivity.collectWhenResumed() = lifecycleScope.launch {
    viewModel.value.selectedBeauty.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
        .collect { updateBeauty(it) }
}
