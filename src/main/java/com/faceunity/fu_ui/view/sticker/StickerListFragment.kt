/*
 * Shows a five-column grid of stickers whose cells come from the custom sticker view model's list
 * flow, and redraws the whole grid whenever the sticker view model's state flows emit.
 * onCreateView inflates the binding, and onViewCreated then builds the grid, the adapter and the
 * collectors, so binding and adapter must not be read before onViewCreated has run. Gallery
 * results come back through resultLauncher, which the gallery pick reaches as permissionLauncher.
 * Subclasses supply the category and sticker view models.
 */
package com.faceunity.fu_ui.view.sticker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.privacysandbox.ads.adservices.java.internal.MultiTypeCallback
import androidx.recyclerview.widget.GridLayoutManager
import app.makeup.ui.StickerAdapter
import com.faceunity.fu_ui.FuConfig
import com.faceunity.fu_ui.FuUiCallback
import com.faceunity.fu_ui.view.viewmodels.BaseMakeupViewModel
import com.faceunity.fu_ui.view.viewmodels.CustomStickerViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentStickerBinding
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
abstract class StickerListFragment : Hilt_StickerListFragment() {
    abstract fun getCategoryViewModel(): BaseMakeupViewModel
    abstract fun getStickerViewModel(): FaceUnityViewModel

    val filterViewModel: FaceUnityViewModel get() = getStickerViewModel()

    @Inject
    lateinit var fuUiCallback: FuUiCallback

    lateinit var binding: FragmentStickerBinding
    lateinit var adapter: StickerAdapter

    /**
     * Registered in a property initializer, so registration happens while the fragment is
     * constructed, which is before it reaches CREATED, as the Activity Result API requires.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { MultiTypeCallback(this, 5).handleActivityResult(it) }

    /** The callback and launcher, as the gallery pick (SelectUriFromGalleryAction) reads them. */
    val fuCallback: FuUiCallback get() = fuUiCallback
    val permissionLauncher get() = resultLauncher

    /** The custom stickers' list and selection, where StickerHolder selects a tapped cell. */
    val viewModel: CustomStickerViewModel by viewModels()
    /** The list and selection as the gallery pick's result (MultiTypeCallback kind 5) edits them. */
    val makeupViewModel get() = viewModel
    val selectionViewModel get() = viewModel

    /** The grid's first cell: pick an image from the gallery. */
    suspend fun selectUriFromGallery() = SelectUriFromGalleryAction(this)()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentStickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The second argument is the span count, so each row holds five cells.
        val manager = GridLayoutManager(requireContext(), 5)
        binding.recyclerView.layoutManager = manager
        // With a faceDetectLevel of 3 the manager prefetches 20 items; with 2 or lower it
        // prefetches 10.
        manager.initialPrefetchItemCount = if (FuConfig.faceDetectLevel > 2) 20 else 10
        binding.recyclerView.setHasFixedSize(true)
        // With no item animator, the full redraws below replace cells without change animations.
        binding.recyclerView.itemAnimator = null
        adapter = StickerAdapter(requireContext(), this).also {
            binding.recyclerView.adapter = it
        }
        // This collector lives for the whole view lifecycle rather than only while resumed, so
        // list updates reach the adapter even while the fragment is paused.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.list.collect { adapter.submitList(it) } }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops on pause and starts again on each resume, so every resume can
            // trigger another full redraw.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                filterViewModel.mutableState.collect { adapter.notifyDataSetChanged() }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                filterViewModel.state.collect { adapter.notifyDataSetChanged() }
            }
        }
    }

}
