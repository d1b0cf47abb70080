/*
 * Shows the view model's downloaded stickers in a five-column grid and keeps the adapter's
 * highlighted item in step with the view model's selected sticker. The view model is scoped to the
 * parent fragment, so sibling fragments share one instance and its flows. The binding is set in
 * onCreateView and the adapter in onViewCreated, so neither may be read before those run.
 */
package com.fenvaro.camera.makeup.sticker

import makeup.sticker.ui.EffectAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.fenvaro.camera.makeup.commonui.viewmodel.StickerViewModel
import databinding.FragmentStickerBinding
import kotlinx.coroutines.launch
import app.events2.MultiListener
import effect.EffectItem
import model.Sticker

abstract class StickerBaseFragment : Fragment() {
    private lateinit var binding: FragmentStickerBinding
    internal val viewModel: StickerViewModel by viewModels(ownerProducer = { requireParentFragment() })
    lateinit var adapter: EffectAdapter
    private val itemListener = MultiListener(this, 18)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        val layoutManger = GridLayoutManager(context, 5)
        binding.recyclerView.apply {
            layoutManager = layoutManger
            setHasFixedSize(true)
            // With no item animator, resubmitted lists and selection changes redraw without
            // animation.
            itemAnimator = null
        }

        adapter = EffectAdapter(context, itemListener)
        // The grid starts empty until the first downloaded-stickers emission arrives.
        adapter.submitList(ArrayList())
        binding.recyclerView.adapter = adapter

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view lifecycle reaches CREATED and stops when it
            // falls below it.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.downloadedStickers.collect() {
                    // A fresh mutable copy is submitted each time, so the adapter does not hold
                    // the view model's own list.
                    adapter.submitList(it.toMutableList())
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selectedStickerFlow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect() {
                // A null selection leaves the current highlight unchanged.
                it?.let { it1 -> adapter.setSelectedItem(it1 as Sticker) }
            }
        }
    }

    /** Deletes one sticker, as the delete-all tip does for the whole list (EffectViewHolder's tap in delete mode). */
    suspend fun deleteSticker(sticker: EffectItem) {
        // Runs on the fragment's lifecycle scope, and the item must be a Sticker for the cast to
        // succeed.
        DeleteStickersAction(this, listOf(sticker as Sticker))(lifecycleScope)
    }
}
