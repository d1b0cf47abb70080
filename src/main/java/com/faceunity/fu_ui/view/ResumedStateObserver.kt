/*
 * While the fragment is RESUMED, watches the filter view model's selected filter. When the
 * selection is the AE_FILTER_DLYC_8_MP_AE_PORTRAIT product, it sets the camera core filter
 * intensity to 100. A null selection or any other filter does nothing.
 */
package com.faceunity.fu_ui.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal fun CameraFragment.collectSelectedFilter() {
  lifecycleScope.launch {
    filterViewModel.selectedFilter
        .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
        .collect { selectedFilter ->
          bindingWrapper.withBinding {
            selectedFilter
                ?.run {
                  if (businessCase.id == AE_FILTER_DLYC_8_MP_AE_PORTRAIT) {
                    CameraCoreManager.getInstance()
                        .setFilterIntensity(100f)
                  }
                }
          }
        }
  }
}
