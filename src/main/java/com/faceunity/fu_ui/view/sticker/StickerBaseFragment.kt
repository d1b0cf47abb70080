/*
 * Shows the stickers of one category in a five-column grid and keeps that grid in step with the
 * sticker view model, which subclasses supply. The category travels through the fragment
 * arguments: the one-argument constructor writes it and onViewCreated reads it back. fuCallback
 * must be assigned before the view is created, because the adapter takes it there. Three
 * coroutines are tied to the view lifecycle. One starts the category collector, one collects
 * default values while at least CREATED, and one redraws the grid on each optional-flow value
 * while RESUMED.
 */
package com.faceunity.fu_ui.view.sticker

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.work.impl.utils.MultiCallback
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import com.faceunity.fu_ui.FuUiCallback
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.view.filter.FilterStateCollector
import com.faceunity.fu_ui.view.viewmodels.BaseMakeupViewModel
import com.faceunity.fu_ui.view.viewmodels.BeautyStateViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import com.faceunity.fu_ui.view.viewmodels.MakeupLevels
import app.makeup.ui.CameraStickerGridAdapter
import billing.InAppBillingAndAdsManager
import androidx.core.os.BundleCompat as BundleHelper
import databinding.ViewRvBinding
import Ad.SpacingItemDecoration
import kotlinx.coroutines.launch
import makeup.MakeupCombination
import makeup.MakeupSubOption
import kotlinx.coroutines.Job as r0_2

abstract class StickerBaseFragment : Fragment {

    lateinit var binding: ViewRvBinding
    /**
     * Activity-scoped, so it is shared with every fragment of the host activity.
     */
    val viewModel: BeautyStateViewModel by activityViewModels()
    var downloadJob: r0_2? = null
    abstract fun getCategoryViewModel(): BaseMakeupViewModel
    abstract fun getStickerViewModel(): FaceUnityViewModel
    lateinit var stickerLoader: InAppBillingAndAdsManager
    lateinit var fuCallback: FuUiCallback

    /**
     * Built from this fragment when the fragment is constructed, then handed to the grid adapter.
     */
    val updateAction = MultiCallback(this, 24)
    /** A wait dialog over the grid, closed as each state of the sticker list arrives (stickerCategoryCollector). */
    var loadingDialog: Dialog? = null

    /**
     * This is the form the system uses to recreate the fragment. It leaves the arguments unset, so
     * no category is read and no category collector starts.
     */
    constructor() : super()

    // The category is handed over through the fragment arguments.
    constructor(category: StickerCategory) : super() {
        val bundle = Bundle()
        // This key must match the one read back in onViewCreated, or the category comes back null.
        bundle.putParcelable("key_args_category", category)
        arguments = bundle
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ViewRvBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val spacing: Int = resources.getDimensionPixelOffset(R.dimen.normal_padding)
        val layoutManager = GridLayoutManager(requireContext(), 5)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)
        // With no animator, the whole-grid notifyDataSetChanged redraws cells at once, without
        // change animations.
        binding.recyclerView.itemAnimator = null
        val stickerAdapter = CameraStickerGridAdapter(requireContext(), fuCallback, updateAction)
        binding.recyclerView.adapter = stickerAdapter
        val itemDecoration = SpacingItemDecoration(spacing, 2, this)
        binding.recyclerView.addItemDecoration(itemDecoration)
        // BundleCompat gives a typed lookup across API levels. The result is null when the
        // arguments are missing or hold no category.
        val category: StickerCategory? = arguments?.let {
            BundleHelper.getParcelable(it, "key_args_category", StickerCategory::class.java)
        }
        category?.let {
            viewLifecycleOwner.lifecycleScope.launch {
                StickerCategoryCollector(
                    getStickerViewModel(),
                    it,
                    stickerAdapter
                )
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the view falls below CREATED and restarts
            // it when the view returns. Using CREATED keeps it running while the view is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                getStickerViewModel().defaultValueFlowReadOnly.collect(FilterStateCollector(2))
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // This collection runs only while resumed, so values emitted while paused are not
            // collected.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                getStickerViewModel().optionalFlowView.collect(stickerAdapter::setCurrentIntensityValue)
            }
        }
    }

    /**
     * Clearing the field after dismissing keeps a later call from dismissing the same dialog
     * again.
     */
    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }
}

/**
 * The makeup selection with its levels (optionalFlow) changed: the cells redraw in place, as the
 * grid's intensity updates do.
 */
@Suppress("UNUSED_PARAMETER", "NotifyDataSetChanged")
private fun CameraStickerGridAdapter.setCurrentIntensityValue(value: Triple<MakeupCombination?, MakeupSubOption?, MakeupLevels?>?) =
    notifyDataSetChanged()
