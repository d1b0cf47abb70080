/*
 * Shows a horizontally scrolling list made of two adapters joined in a ConcatAdapter, with the top
 * adapter's items placed before the bottom adapter's. The list lives in a view inflated into an
 * ObjectPairHolder. onCreateView must run first, because the other callbacks read the binding it
 * sets. While the view exists, three flows from the view model, which is shared with the parent
 * fragment, are collected.
 */
package com.fenvaro.camera.makeup.cam.subfragments

import adapter.MakeupAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.HORIZONTAL
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.fenvaro.camera.makeup.commonui.widget.CenterLayoutManager
import com.faceunity.core.faceunity.ObjectPairHolder
import app.makeup.adapter.ClearItemAdapter
import app.media.dispatch.MultiDispatcher
import kotlinx.coroutines.launch

abstract class FilterListFragment : Fragment() {
    lateinit var viewBinding: ObjectPairHolder
    /**
     * Scoped to the parent fragment, so sibling fragments under the same parent share this
     * instance; requireParentFragment throws if there is no parent fragment.
     */
    val viewModel: MakeupViewModel by viewModels(ownerProducer = { requireParentFragment() })
    @JvmField
    val itemListener = MultiDispatcher(this, 12)
    /**
     * Kept as a Lazy field, so callers read value. Like bottomAdapter, it is built on first access
     * and kept for the fragment's lifetime, across view recreation.
     */
    @JvmField val topAdapter = lazy(ViewModelSupplier(this, 1) as () -> ClearItemAdapter)
    val bottomAdapter by lazy(ViewModelSupplier(this, 2) as () -> MakeupAdapter)

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        viewBinding = ObjectPairHolder.inflate(inflater, group)
        return viewBinding.x as RelativeLayout
    }

    override fun onDestroyView() {
        ((viewBinding.y as RecyclerView).adapter as? ConcatAdapter)?.let {
            it.removeAdapter(topAdapter.value)
            it.removeAdapter(bottomAdapter)
        }
        (viewBinding.y as RecyclerView).adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(topAdapter.value) {
            // The flag is flipped only once per adapter instance. Only position 0 is redrawn here,
            // whereas the bottom adapter below redraws its whole range.
            if (!isDarkTheme) {
                isDarkTheme = true
                notifyItemRangeChanged(0, 1)
            }
        }
        val binding = viewBinding
        requireContext()
        (binding.y as RecyclerView).apply {
            layoutManager = CenterLayoutManager(HORIZONTAL).also {
                it.smoothScroll = true
            }
        }
        (viewBinding.y as RecyclerView).setHasFixedSize(true)
        with(bottomAdapter) {
            if (!isDarkTheme) {
                isDarkTheme = true
                notifyItemRangeChanged(0, itemCount)
            }
        }
        (viewBinding.y as RecyclerView).adapter = ConcatAdapter(topAdapter.value, bottomAdapter)
        viewLifecycleOwner.lifecycleScope.launch {
            // Gated by the fragment's lifecycle rather than the view's, so collection pauses below
            // STARTED (RESUMED for the two below). The coroutine itself ends when the view is
            // destroyed.
            viewModel.selectionFlow.flowWithLifecycle(this@FilterListFragment.lifecycle, Lifecycle.State.STARTED).collect(ListValueCollector(this@FilterListFragment, 0))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.intensityStateRef.flowWithLifecycle(this@FilterListFragment.lifecycle, Lifecycle.State.RESUMED).collect(ListValueCollector(this@FilterListFragment, 1))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.maskFlow.flowWithLifecycle(this@FilterListFragment.lifecycle, Lifecycle.State.RESUMED).collect(ListValueCollector(this@FilterListFragment, 2))
        }
    }
}
