/*
 * Shows stickers in a five-column grid whose subclasses supply the category and sticker view
 * models through two abstract getters, also reachable as the extension properties at the bottom.
 * onCreateView builds the binding that onViewCreated then fills with a layout manager, an adapter,
 * spacing and two collectors. Both collectors run only while the view is resumed, and each redraws
 * the whole grid when the activity-wide selected sticker or the sticker view model's current tag
 * emits. fuCallback must be set before onViewCreated runs, since the adapter is built from it.
 */
package com.faceunity.fu_ui.view.sticker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.faceunity.fu_ui.FuConfig
import com.faceunity.fu_ui.FuUiCallback
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.view.viewmodels.BaseMakeupViewModel
import com.faceunity.fu_ui.view.viewmodels.BeautyStateViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import databinding.StickerFragmentBinding
import Ad.SpacingItemDecoration
import effect.Effect
import kotlinx.coroutines.launch
import app.makeup.ui.StickerListAdapter

abstract class BaseStickerFragment : Fragment() {
    lateinit var binding: StickerFragmentBinding
    /**
     * Lateinit and never assigned in this class, so reading it in onViewCreated throws if nothing
     * set it first.
     */
    lateinit var fuCallback: FuUiCallback
    lateinit var imageLoader: Effect
    @JvmField
    var adapter: StickerListAdapter? = null
    /**
     * Scoped to the host activity, so every fragment of that activity sees the same selection
     * state.
     */
    val viewModel: BeautyStateViewModel by activityViewModels()
    val itemClickListener = com.facebook.appevents.r_2(this, 4)
    abstract fun getCategoryViewModel(): BaseMakeupViewModel
    abstract fun getStickerViewModel(): FaceUnityViewModel

    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.sticker_fragment, container, false)
        val rvStickerList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvStickerList)
        // Fails fast, naming the missing resource, when the inflated layout has no list to bind.
        if (rvStickerList == null) {
            val missingId: String = view.resources.getResourceName(R.id.rvStickerList)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        // The cast requires the layout's root to be a FrameLayout.
        binding = StickerFragmentBinding(view as FrameLayout, rvStickerList)
        return binding.root
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val space = resources.getDimensionPixelOffset(R.dimen.x10)
        val layoutManager = GridLayoutManager(requireContext(), 5)
        binding.rvStickerList.layoutManager = layoutManager
        // Prefetch covers two rows of five when faceDetectLevel is 2 or below, and four rows when
        // it is 3 or more.
        layoutManager.initialPrefetchItemCount = if (FuConfig.faceDetectLevel > 2) 20 else 10
        binding.rvStickerList.setHasFixedSize(true)
        binding.rvStickerList.itemAnimator = null
        val stickerAdapter = StickerListAdapter(requireContext(), fuCallback, itemClickListener)
        adapter = stickerAdapter
        stickerAdapter.submitList(ArrayList())
        binding.rvStickerList.adapter = adapter
        binding.rvStickerList.addItemDecoration(SpacingItemDecoration(space, 1, this))
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The emitted value is not read; every item is rebound instead.
                viewModel.selectedSticker.collect { adapter?.notifyDataSetChanged() }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Follows the sticker tag while the view is resumed
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                stickerViewModel.currentStickerTag.collect { adapter?.notifyDataSetChanged() }
            }
        }
    }
}

/**
 * Each read calls the abstract getter again, so the subclass decides whether the same instance
 * comes back.
 */
val BaseStickerFragment.categoryViewModel: BaseMakeupViewModel get() = getCategoryViewModel()

val BaseStickerFragment.stickerViewModel: FaceUnityViewModel get() = getStickerViewModel()
