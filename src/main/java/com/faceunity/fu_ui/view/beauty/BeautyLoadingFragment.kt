package com.faceunity.fu_ui.view.beauty

import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.faceunity.fu_ui.view.viewmodels.DiskEditBeautyViewModel
import com.faceunity.fu_ui.view.viewmodels.EditActivityViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import kotlinx.coroutines.launch

class BeautyLoadingFragment : HiltBeautyDialogBase() {

    /**
     * Shares the parent fragment's instance and throws if this fragment is not nested.
     */
    private val viewModel: DiskEditBeautyViewModel by viewModels(ownerProducer = { requireParentFragment() })

    // Declared but never read.
    private val activityViewModel: EditActivityViewModel by activityViewModels()

    override fun getViewModel(): FaceUnityViewModel = viewModel
    private val showLoading: Boolean = true

    /**
     * showLoading is always true, so adjustments always stay locked here.
     */
    override fun isAdjustmentLocked(): Boolean = showLoading

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setBeautyActive(true, true)
        binding.contentFrame.isVisible = false
        binding.titleText.isVisible = true
        // isInvisible keeps these views' layout space, while contentFrame is collapsed to GONE.
        binding.subtitleText.isInvisible = true
        binding.actionButton.isInvisible = true

        viewLifecycleOwner.lifecycleScope.launch {
            getViewModel().defaultValueFlowReadOnly
                .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
                .collect {
                    showLoading(it)
                }
        }
    }
}
