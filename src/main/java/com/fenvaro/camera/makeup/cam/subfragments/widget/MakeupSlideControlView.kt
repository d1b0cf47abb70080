/*
 * Wraps the inflated slide list in a vertical, snapping FadingEdgeRecyclerView. Selections made
 * here flow both ways through MakeupViewModel. When scrolling stops, SlideScrollListener reads
 * this view's snapHelper, layoutManager, binding and beautyViewModel, and writes the snapped item
 * back as the selection. In the other direction, while the view is attached, a coroutine collects
 * selectedMakeupFlow and scrolls the list so the adapter's selected index sits at the snap point.
 * onLayout resizes the top and bottom spacing so the end items can also reach that point.
 */
package com.fenvaro.camera.makeup.cam.subfragments.widget

import adapters.MakeupAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import app.makeup.adapter.Dispatcher
import app.makeup.adapter.EffectItemAdapter
import com.fenvaro.camera.makeup.cam.R
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import databinding.ViewModelProviderHelper
import app.ui.list.SpacingDecoration
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lists.MakeupModelListManager
import makeup.BaseMediaTask
import makeup.beans.MakeupSubOption

class MakeupSlideControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val INITIAL_POSITION = 0

        /** As the selection observers (h kinds 9 and 10) scroll the list and read the view model. */
        fun scrollToPosition(view: MakeupSlideControlView, position: Int) = view.scrollToItem(position)
        fun viewModelOf(view: MakeupSlideControlView): MakeupViewModel? = view.beautyViewModel
    }

    /**
     * Resolved on first use, and only when the context is a ViewModelStoreOwner. Otherwise it
     * stays null, and every selection call through it does nothing.
     */
    internal val beautyViewModel: MakeupViewModel? by lazy {
        (context as? ViewModelStoreOwner)?.let {
            ViewModelProvider(it)[MakeupViewModel::class.java]
        }
    }
    /** A tapped colour becomes its makeup's choice; the lipsticks' makeups list in stickerAdapter. */
    val itemClickListener = object : Dispatcher {
        // The choice is stored on the task first, then reported to the view model.
        override fun onSubOptionSelected(host: BaseMediaTask, subOption: MakeupSubOption) {
            host.selectedSubOption = subOption
            beautyViewModel?.selectSubOption(subOption)
        }
    }
    val stickerAdapter by lazy { EffectItemAdapter(context) }
    private val adapter = MakeupAdapter(
        context,
        MakeupModelListManager(20)
    )
    /**
     * Top and bottom spacing start at 0 and are replaced in onLayout once the view's size is
     * known.
     */
    private val paddingDecoration = SpacingDecoration(2).apply {
        topSpacing = 0
        bottomSpacing = 0
    }
    @JvmField
    val snapHelper = LinearSnapHelper()
    @JvmField
    val layoutManager = LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false)
    @JvmField
    val binding: ViewModelProviderHelper
    /**
     * Holds the collecting coroutine from attach to detach, so it can be cancelled.
     */
    private var collectJob: Job? = null

    init {
        // The layout must supply a FadingEdgeRecyclerView as recyclerView. Every cast to it in
        // this class and in the listener would fail otherwise.
        View.inflate(context, R.layout.view_slide_control, this)
        binding = ViewModelProviderHelper.bind(this)

        with(binding.recyclerView as FadingEdgeRecyclerView) {
            setEdgeLength(
                context.resources.getDimensionPixelOffset(R.dimen.px_168)
            )
            setStartFadeEnable(true)
            setEndFadeEnable(true)
            this.layoutManager = this@MakeupSlideControlView.layoutManager
            addItemDecoration(paddingDecoration)

            // Attached after the layout manager is set, because findSnapView and
            // calculateDistanceToFinalSnap work through it.
            snapHelper.attachToRecyclerView(this)

            // Flag shared only with the scroll listener. It records whether a scroll is in
            // progress between state changes.
            val isScrolling = Ref.BooleanRef()

            addOnScrollListener(
                SlideScrollListener(isScrolling, this@MakeupSlideControlView)
            )
        }
    }

    /**
     * First jumps so the item becomes a child, then scrolls by the snap helper's distance to
     * center it. If the item still has no view holder, it is left where scrollToPosition put it.
     */
    private fun scrollToItem(position: Int) {
        with(binding.recyclerView as FadingEdgeRecyclerView) {
            scrollToPosition(position)
            // Without a finished layout the view holder is not available yet, so snap after the next layout
            if (!isLaidOut || isLayoutRequested) {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        removeOnLayoutChangeListener(this)
                        findViewHolderForAdapterPosition(position)?.let {
                            val distance = snapHelper.calculateDistanceToFinalSnap(this@MakeupSlideControlView.layoutManager, it.itemView)!!
                            scrollBy(distance[0], distance[1])
                        }
                    }
                })
                return
            }

            // Covers a position with no bound holder, such as one past the end of the list.
            val view = findViewHolderForAdapterPosition(position) ?: return
            val distance = snapHelper.calculateDistanceToFinalSnap(this@MakeupSlideControlView.layoutManager, view.itemView)!!
            scrollBy(distance[0], distance[1])
        }
    }

    /**
     * If no lifecycle owner is found in the view tree, nothing is collected and collectJob stays
     * null.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        findViewTreeLifecycleOwner()?.let {
            collectJob = it.lifecycleScope.launch {
                launch {
                    beautyViewModel?.selectedMakeupFlow?.collect {
                        // Each emission scrolls to the adapter's selectedIndex, not to the emitted
                        // value. It falls back to 0 when the adapter is not a MakeupAdapter.
                        scrollToItem(
                            ((binding.recyclerView as FadingEdgeRecyclerView).adapter as? MakeupAdapter)
                                ?.selectedIndex
                                ?: 0
                        )
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the outer job also cancels the inner collecting launch.
        collectJob?.cancel()
        collectJob = null
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // Padding that lets the first and last items reach the center of the view
        val padding = (bottom - top) / 2 - (right - left) / 2
        paddingDecoration.apply {
            topSpacing = padding
            bottomSpacing = padding
        }
    }
}
