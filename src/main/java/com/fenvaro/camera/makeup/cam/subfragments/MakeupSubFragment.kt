/*
 * Base fragment for makeup sub-screens that show one list, made of a filter adapter followed by an
 * effect adapter and fed by a MakeupViewModel. onCreateView sets the binding, and onViewCreated
 * then uses it to build the list and start three collectors on the view's lifecycle scope. Preview
 * values replace the effect list, while selected-category and event values go to hooks that do
 * nothing unless a subclass overrides them.
 */
package com.fenvaro.camera.makeup.cam.subfragments

import adapter.MakeupAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.utils.MultiCallback
import app.makeup.adapter.ClearItemAdapter
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.fenvaro.camera.makeup.commonui.viewmodel.SharedViewModel
import com.fenvaro.camera.makeup.commonui.widget.CenterLayoutManager
import com.faceunity.core.faceunity.ObjectPairHolder
import kotlinx.coroutines.launch

abstract class MakeupSubFragment : Fragment() {
    lateinit var viewBinding: ObjectPairHolder
        private set
    /**
     * Owned by the parent fragment when there is one, else by the activity, so sibling
     * sub-fragments under that owner share one instance.
     */
    private val viewModelDelegate = viewModels<MakeupViewModel>(
        ownerProducer = { this.parentFragment ?: requireActivity() },
    )
    private val sharedViewModel: SharedViewModel by activityViewModels()

    fun makeupViewModel(): MakeupViewModel = viewModelDelegate.value

    @JvmField
    val backHelper = MultiCallback(this, 3)

    /**
     * Both adapters are built on the first read of value, not when the fragment is constructed.
     */
    @JvmField val filterAdapter = lazy(
        DialogViewModelSupplier(this, 1) as () -> ClearItemAdapter
    )
    private val effectAdapter = lazy(
        DialogViewModelSupplier(this, 2) as () -> MakeupAdapter
    )

    var firstRun = true

    /**
     * Final, so every subclass gets this layout; the binding set here must exist before
     * onViewCreated reads it.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewBinding = ObjectPairHolder.inflate(inflater, container)
        // The cast throws if x is not a RelativeLayout.
        return viewBinding.x as RelativeLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Dark theme is switched on at most once; here only the first item (start 0, count 1) is
        // redrawn, while the effect adapter below redraws all of its items.
        filterAdapter.value.apply {
            if (!isDarkTheme) {
                isDarkTheme = true
                notifyItemRangeChanged(0, 1)
            }
        }
        requireContext()
        (viewBinding.y as RecyclerView).apply {
            layoutManager = CenterLayoutManager(0).apply {
                smoothScroll = true
            }
            setHasFixedSize(true)
            getEffectAdapter().apply {
                if (!isDarkTheme) {
                    isDarkTheme = true
                    notifyItemRangeChanged(0, itemCount)
                }
            }
            // ConcatAdapter shows every filter item before any effect item in the one
            // RecyclerView.
            adapter = ConcatAdapter(filterAdapter.value, getEffectAdapter())
        }

        // Each collector ends when the view is destroyed; this one also pauses while the
        // fragment's lifecycle is below STARTED, the default, whereas the next two pause below
        // RESUMED.
        viewLifecycleOwner.lifecycleScope.launch {
            getViewModel().previewFlow
                .flowWithLifecycle(lifecycle)
                .collect { updateHighlightEffect(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            getViewModel().selectedCategoryFlow
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collect { updateSelection(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            getViewModel().eventFlow
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collect { exceed(it) }
        }
    }

    /**
     * Returns the same instance as makeupViewModel.
     */
    fun getViewModel() = viewModelDelegate.value

    fun getEffectAdapter(): MakeupAdapter = effectAdapter.value

    open fun updateSelection(state: Any?) {
        return
    }

    /** The skin items (previewFlow) go to the list, as the shape list's ListValueCollector kind 0 hands them on. */
    @Suppress("UNCHECKED_CAST")
    open fun updateHighlightEffect(previewFlow: Any?) {
        getEffectAdapter().submitList(previewFlow as List<app.ui.model.BeautyItem>)
    }

    /**
     * Receives each eventFlow value while resumed; does nothing unless overridden.
     */
    open fun exceed(update: Any?) {}

}
