/*
 * Keeps a horizontal makeup strip in step with the view model's selected makeup and centers the
 * chosen row. onViewCreated sets up a fading RecyclerView with a LinearSnapHelper, spacing
 * decoration and a scroll listener, then collects the selection while the view is resumed. Each
 * emission goes to scrollToPosition. It jumps to the row and, once the list is laid out, scrolls
 * by the snap helper's distance. If layout is still pending, it hands that work to a
 * ScrollOnLayoutListener.
 */
package com.fenvaro.camera.makeup.cam.subfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import app.ui.dialogs.DispatchingInvoker
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearSnapHelper
import com.fenvaro.camera.makeup.cam.R
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentMakeupListBinding
import app.ui.list.SpacingDecoration
import kotlinx.coroutines.launch
import app.scroll.ScrollDispatcher
import app.makeup.adapter.MakeupAdapter
import makeup.beans.MakeupBean

@AndroidEntryPoint
class MakeupListFragment : Hilt_MakeupListFragment() {

    val viewModelDelegate: Lazy<MakeupViewModel> = viewModels(ownerProducer = { DispatchingInvoker(this, 6).invoke() as ViewModelStoreOwner })
    private val scrollTask = Runnable {
        val mkp = viewModelDelegate.value.selectedMakeupFlow.value
        if (mkp != null) {
            viewModelDelegate.value.selectMakeup(mkp)
        }
    }
    private val actionTask = Runnable {
        firstLoad = true
    }
    private val edgeLengthLazy = lazy {
        resources.getDimensionPixelOffset(R.dimen.edge_recycler_view_width)
    }
    private val edgeOffsets = SpacingDecoration(1).apply {
        topSpacing = 0
        bottomSpacing = 0
    }
    /**
     * Shared with ScrollOnLayoutListener, so deferred scrolls center items with the same snap
     * rule.
     */
    val snapCalculator = LinearSnapHelper()
    /**
     * Orientation 0 is horizontal and not reversed. This manager outlives each view, so
     * onDestroyView must detach it.
     */
    val linearLayoutManager = lazy {
        androidx.recyclerview.widget.LinearLayoutManager(
            context, 0, false
        )
    }
    /**
     * True until the first selection is handled, so the initial scroll jumps and later ones
     * animate.
     */
    var firstLoad = true
    private val scrollListener = ScrollDispatcher(this, 4)
    lateinit var viewBinding: FragmentMakeupListBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentMakeupListBinding.bind(inflater.inflate(2131558773, container, false))
            .also { viewBinding = it }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val iconSize = resources.getDimensionPixelOffset(R.dimen.makeup_item_icon_size)
        // Centers the icon within the row height: a 60 px row with a 40 px icon gives 30 - 20 = 10
        // px above and below.
        val edgeHalfDiff = resources.getDimensionPixelOffset(R.dimen.makeup_item_height) / 2 - iconSize / 2
        edgeOffsets.topSpacing = edgeHalfDiff
        edgeOffsets.bottomSpacing = edgeHalfDiff

        val edgeLength = resources.getDimensionPixelOffset(R.dimen.makeup_recycler_view_edge_width)

        viewBinding.recyclerView.setEdgeLength(edgeLength)
        viewBinding.recyclerView.setStartFadeEnable(true)
        viewBinding.recyclerView.setEndFadeEnable(true)
        viewBinding.recyclerView.setLayoutManager(linearLayoutManager.value)
        viewBinding.recyclerView.addItemDecoration(edgeOffsets)

        snapCalculator.attachToRecyclerView(viewBinding.recyclerView)
        viewBinding.recyclerView.addOnScrollListener(scrollListener)

        // Collection stops when the view leaves the resumed state and restarts on resume, so the
        // current selection is applied again when the screen returns.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModelDelegate.value.selectedMakeupFlow
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collect { selectedPosition ->
                    scrollToPosition(selectedPosition, !firstLoad)
                    firstLoad = false
                }
        }
    }

    override fun onDestroyView() {
        // A LayoutManager can be attached to only one RecyclerView at a time, and this one is
        // reused by the next view, so it is released here.
        viewBinding.recyclerView.setLayoutManager(null)
        super.onDestroyView()
    }

    fun scrollToPosition(position: Int, smoothScroll: Boolean) {
        // Jumping first brings the target row into the layout, so its view holder can be found
        // below.
        viewBinding.recyclerView.scrollToPosition(position)
        // 布局尚未完成时，等布局完成后再滚动
        if (!viewBinding.recyclerView.isLaidOut || (viewBinding.recyclerView as View).isLayoutRequested()) {
            viewBinding.recyclerView.addOnLayoutChangeListener(
                ScrollOnLayoutListener(this, position, smoothScroll)
            )
            return
        }

        // Null when the row is not bound, in which case no centering scroll happens.
        val viewHolder = viewBinding.recyclerView.findViewHolderForAdapterPosition(position)
        if (viewHolder != null) {
            val layoutManager = linearLayoutManager.value
            val target = viewHolder.itemView
            // The snap helper returns the [dx, dy] needed to center the item; for this horizontal
            // list dy is zero.
            val scrollOffsets = snapCalculator.calculateDistanceToFinalSnap(layoutManager, target)!!
            if (smoothScroll) {
                viewBinding.recyclerView.smoothScrollBy(scrollOffsets[0], scrollOffsets[1])
            } else {
                val (dx, dy) = scrollOffsets
                viewBinding.recyclerView.scrollBy(dx, dy)
            }
        }
    }

    /** Scrolls to the selected makeup's row; nothing scrolls when the list does not hold it. */
    fun scrollToPosition(makeup: MakeupBean?, smoothScroll: Boolean) {
        // A missing adapter, an adapter of another type, or a makeup not in its items all give -1.
        val position = (viewBinding.recyclerView.adapter as? MakeupAdapter)?.items?.indexOf(makeup) ?: -1
        if (position >= 0) scrollToPosition(position, smoothScroll)
    }
}
