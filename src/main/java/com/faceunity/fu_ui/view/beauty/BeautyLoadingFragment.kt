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
import com.faceunity.fu_ui.view.viewmodels.CountState
import com.faceunity.fu_ui.view.viewmodels.DiskEditBeautyViewModel
import com.faceunity.fu_ui.view.viewmodels.EditActivityViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import com.faceunity.fu_ui.view.viewmodels.UiState
import com.google.android.gms.internal.ads.BeautyStylePanelBinding
import com.google.android.material.tabs.TabLayout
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

    /**
     * The panel's state, read as BeautyPanelFragment's collector reads it: a count of 0 or 1
     * selects that tab; any other state leaves the selection.
     */
    fun showLoading(state: UiState) {
        val tabs = binding.i as TabLayout
        if (state is CountState && state.count in 0..1) tabs.selectTab(tabs.getTabAt(state.count), true)
    }
}

/**
 * The beauty panel's views (beauty_panel) by the names this screen gives them: the list's container,
 * the main and secondary buttons, and the reload button.
 */
private val BeautyStylePanelBinding.contentFrame: View get() = c

private val BeautyStylePanelBinding.titleText: View get() = d

private val BeautyStylePanelBinding.subtitleText: View get() = b

private val BeautyStylePanelBinding.actionButton: View get() = a
