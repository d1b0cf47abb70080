/*
 * Shows one category's stickers in a grid and keeps that grid's selection in step with a
 * StickerViewModel owned by the parent fragment. The category arrives in the arguments bundle and
 * is read in onViewCreated, after onAttach has set editor and onCreateView has set binding. While
 * the view is at least STARTED, two coroutines run. One filters the shared sticker list down to
 * this tab and submits it to the adapter. The other marks the item named by each selection event.
 * The first time a non-empty list is committed, the grid scrolls once to its first sticker.
 */
package com.fenvaro.camera.makeup.sticker

import makeup.sticker.ui.StickerGridAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.core.os.BundleCompat
import app.di.ModuleComponent
import app.media.dispatch.MultiDispatcher
import dagger.hilt.EntryPoints
import entrypoint.AppEntryPoint
import com.fenvaro.camera.beauty.editor.HiltCameraBinder
import com.fenvaro.camera.makeup.commonui.viewmodel.SliderViewModel
import com.fenvaro.camera.makeup.commonui.viewmodel.StickerViewModel
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import databinding.RecyclerBinding
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import model.Sticker

abstract class BaseStickerFragment : Fragment {

    /**
     * Scoped to the activity, so every fragment of the same activity gets the same instance.
     */
    private val sliderViewModel: SliderViewModel by activityViewModels()

    /**
     * Owned by the parent fragment, so sibling sticker tabs share one instance and its flows;
     * requireParentFragment throws if this fragment is not nested.
     */
    val viewModel: StickerViewModel by viewModels(ownerProducer = { requireParentFragment() })

    var job: kotlinx.coroutines.Job? = null
    protected var adapter: StickerGridAdapter? = null
    private lateinit var binding: RecyclerBinding
    lateinit var editor: HiltCameraBinder

    /**
     * Lives on the fragment, not the view, and is never reset, so a recreated view does not scroll
     * again.
     */
    private var isSelectionRestored = false
    var hasPendingSelection = false

    private val onItemClick = MultiDispatcher(this, 15)

    abstract fun getSpanCount(): Int

    constructor() : super()

    /**
     * The category goes into arguments rather than a field so it survives recreation, when the
     * framework rebuilds the fragment through the no-arg constructor and restores the bundle.
     */
    constructor(category: StickerCategory) : super() {
        val bundle = Bundle()
        bundle.putParcelable("key_args_category", category)
        arguments = bundle
    }

    /** Hilt's member injection: [editor] is the app's makeup binder, as the editor's other fragments get it. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        editor = (EntryPoints.get(context.applicationContext, AppEntryPoint::class.java) as ModuleComponent).makeupCameraBinderProvider.get() as HiltCameraBinder
    }

    /**
     * binding is lateinit, so onViewCreated and scrollToSticker throw if reached before this runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With the item animator removed, list updates and selection changes redraw without change
        // animations.
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 5)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.setItemAnimator(null)

        val adapter = StickerGridAdapter(requireContext(), onItemClick)
        binding.recyclerView.adapter = adapter
        // Kept in a field so scrollToSticker and isListReady can reach the adapter outside this
        // method.
        this.adapter = adapter
        binding.recyclerView.addItemDecoration(StickerItemDecoration(this))
        // Null when no category was passed; then no list is collected, but selection events still
        // are.
        val category = arguments?.let { BundleCompat.getParcelable(it, "key_args_category", StickerCategory::class.java) }

        category?.let {
            viewLifecycleOwner.lifecycleScope.launch {
                // Collection stops when the view drops below STARTED and restarts on return.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    launch {
                        // An update that only touches another category filters to an equal list,
                        // which distinctUntilChanged drops instead of resubmitting.
                        viewModel.stickerListFlows.map {
                            categoryItemDecor(category, it)
                        }.distinctUntilChanged().collect { updatedStickers ->
                            adapter.submitList(updatedStickers) {
                                if (!updatedStickers.isEmpty()) {
                                    adapter.currentList[0].id?.let {
                                        if (!isSelectionRestored) {
                                            isSelectionRestored = true
                                            scrollToSticker(this@BaseStickerFragment, it)

                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // An event whose id is not in this tab's list, or arrives before any list is
                    // submitted, matches nothing and is ignored.
                    viewModel.selectedStickerFlows.collect { selectedEvent ->
                        adapter.currentList
                            .firstOrNull { it.id == selectedEvent.selectedId }
                            ?.let { adapter.setSelectedItem(it) }
                    }
                }
            }
        }

    }

    // Scrolls to the sticker with the given id unless it is missing or already selected.
    private fun scrollToSticker(
        fragment: BaseStickerFragment,
        id: Int
    ) {
        // Returns when called before onViewCreated has created the adapter.
        val adapter = fragment.adapter ?: return
        val list = adapter.currentList
        var targetIndex = list.indexOfFirst { it.id == id }


        // A sticker that is already the selected position is left where it is.
        if (targetIndex != -1 && targetIndex == adapter.selectedPosition) {
            return
        }

        val layoutManager = fragment.binding.recyclerView.layoutManager
        if (targetIndex != -1) {
            if (layoutManager is GridLayoutManager) {
                // onViewCreated installs a GridLayoutManager, so this branch is the one taken for
                // the grid built there.
                layoutManager.scrollToPositionWithOffset(targetIndex, fragment.getSpanCount())
            }
            else {
                fragment.binding.recyclerView.scrollToPosition(targetIndex)
            }
        }
    }

    /** The grid's stickers out of every sticker: the "latest" tab shows them all, any other tab its own category's. */
    fun categoryItemDecor(category: StickerCategory, stickers: List<Sticker>): List<Sticker> =
        if (category.name == "latest") stickers else stickers.filter { it.category == category.name }

    /** Whether the grid shows its list, so that a selection can be marked in it. */
    val isListReady: Boolean get() = adapter?.currentList?.isNotEmpty() == true

    /** Brings the selected sticker into view. */
    fun onStickerSelected(id: Int) = scrollToSticker(this, id)
}

/** The grid's items are stickers, which StickerGridAdapter holds as Any. */
private val Any.id: Int get() = (this as Sticker).id

/**
 * Throws ClassCastException for any item that is not a Sticker.
 */
private fun StickerGridAdapter.setSelectedItem(item: Any) = selectSticker(item as Sticker)
