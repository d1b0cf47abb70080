/*
 * Hooks the beauty panel to a view model shared with its parent fragment and leaves adjustments
 * unlocked. Once the view exists, it starts two collectors that stop with the view.
 */
package com.faceunity.fu_ui.view.beauty

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.faceunity.fu_ui.view.viewmodels.BeautyActivityViewModel
import com.faceunity.fu_ui.view.viewmodels.BeautyDataViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import kotlinx.coroutines.launch

class BeautyPanelFragment : HiltBeautyPanelBase() {

    /**
     * Scoped to the parent fragment, so sibling fragments resolving it the same way share one
     * instance; requireParentFragment throws when there is no parent.
     */
    val viewModel: BeautyDataViewModel by viewModels(ownerProducer = { requireParentFragment() })

    // Declared but never read.
    private val activityViewModel: BeautyActivityViewModel by activityViewModels()

    override fun getViewModel(): FaceUnityViewModel = viewModel

    override fun isAdjustmentLocked(): Boolean = false

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Separate launches let both collectors run side by side instead of one waiting on the
        // other.
        viewLifecycleOwner.lifecycleScope.launch { skinStateCollector() }
        viewLifecycleOwner.lifecycleScope.launch { viewModelStateCollector() }
    }
}
