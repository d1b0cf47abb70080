package com.fenvaro.camera.makeup.sticker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.gms.internal.measurement.PairHolder
import com.fenvaro.camera.beauty.editor.FuUiHolder
import com.fenvaro.camera.makeup.cam.editor.HiltFragmentBase
import com.fenvaro.camera.makeup.commonui.viewmodel.StickerViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import makeup.sticker.ui.StickerAdapter

/**
 * 贴纸界面 Fragment，提供贴纸选择功能
 */
class StickerFragment : HiltFragmentBase(2) {

    private lateinit var binding: PairHolder
    private var adapter: StickerAdapter? = null
    @JvmField
    var editor: FuUiHolder? = null
    /** The injected holder (editor, set as the fragment attaches), under the name the gallery pick reads it by. */
    val uiCallback: FuUiHolder get() = editor!!
    var ready = false
    /**
     * Scoped to the parent fragment so the list and selection are shared with it;
     * requireParentFragment throws if this fragment is not nested.
     */
    private val viewModel: StickerViewModel by viewModels(ownerProducer = { requireParentFragment() })
    /** The list and view model as the selection runnables (media's k0_2 kinds 7 and 8) read them. */
    val stickerAdapter: StickerAdapter? get() = adapter
    val bgStickerAdapter: StickerAdapter get() = adapter!!
    /** Set when a picked image waits for the next submitted list to be selected (k0_2 kind 8 clears it). */
    var pendingSelection = false
    var hasPickedUri by this::pendingSelection
    fun stickerViewModel() = viewModel
    /** The add tile of the background list: pick images from the gallery. */
    fun pickCustomBackground() = galleryImageSelection()
    val backgroundViewModel get() = viewModel
    val getViewModel get() = viewModel

    companion object {
        fun viewModelOf(fragment: StickerFragment) = fragment.viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Five stickers per row.
        val layoutManager = GridLayoutManager(requireContext(), 5)
        (binding.x as RecyclerView).apply {
            setLayoutManager(layoutManager)
            setHasFixedSize(true)
            // No item animator, so the full redraw on each selection change is not animated.
            setItemAnimator(null)
            val stickerAdapter = StickerAdapter(requireContext(), this@StickerFragment).also {
                adapter = it
            }
            setAdapter(stickerAdapter)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Only a loaded (non-empty) list replaces the shown one; an empty one leaves it shown.
            // ready is set on the first success and never cleared here.
            viewModel.stickerListState.flowWithLifecycle(lifecycle = lifecycle, minActiveState = Lifecycle.State.STARTED).collect {
                if (it.isNotEmpty()) {
                    adapter?.submitList(it)
                    ready = true
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collected only while resumed; each selection change redraws the whole grid.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.selectedStickerFlow.collect {
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    private suspend fun intentHandlerCoroutine(intent: Intent) {
        // Picked URIs are handled on the IO dispatcher, off the main thread.
        withContext(Dispatchers.IO) {
            pickedUrisHandling(intent)
        }
    }

    /**
     * Registered as a property initializer so it exists before the fragment is created, as the
     * Activity Result API requires.
     */
    val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK) {
            activityResult.data?.let {
                // Uses the fragment's scope rather than the view's, so handling carries on if the
                // view is destroyed first.
                lifecycleScope.launch{
                    intentHandlerCoroutine(it)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // binding is assigned here and must be set before onViewCreated reads it.
        val view = inflater.inflate(2131558647, container, false)
        // The sticker list is a required child of the inflated layout
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131363095)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131363095)
            )
        // The layout root must be a FrameLayout, otherwise this cast throws.
        val root = view as FrameLayout
        binding = PairHolder(root, recyclerView)
        return root
    }
}
