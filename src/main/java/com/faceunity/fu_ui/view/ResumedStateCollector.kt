/*
 * While the fragment is RESUMED, copies each selected beauty value from the main view model into
 * beautyControls inside bindingWrapper.withBinding, and logs each update.
 */
package com.faceunity.fu_ui.view

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal fun CameraFragment.collectSelectedBeauty() {
    lifecycleScope.launch {
        mainViewModel.selectedBeauty.flowWithLifecycle(
            lifecycle, Lifecycle.State.RESUMED
        ).collect { beauty ->
            bindingWrapper.withBinding {
                Log.i(TAG, "collectSelectedBeauty: ")
                beautyControls.selectedBeauty = beauty
            }
        }
    }
}
