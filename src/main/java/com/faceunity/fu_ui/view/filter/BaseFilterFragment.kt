/*
 * Shows a tabbed, horizontally scrolling filter picker with an intensity slider, bound to a view
 * model that subclasses supply. onCreateView builds the binding by looking up each required child
 * view and throws if one is missing. onViewCreated then wires the slider, list, tabs and previous
 * button, and starts collecting the view model's state flow. Each category section gets its own
 * SelectableAdapter, all sharing one SelectionTracker, and the adapters are chained in one
 * RecyclerView so that a tab switch only scrolls to that section. Selections go through
 * selectFilter, which records the key and sets the slider; slider moves push an intensity back to
 * the view model.
 */
package com.faceunity.fu_ui.view.filter

import app.makeup.ui.SelectableAdapter
import app.makeup.ui.SelectionTracker
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.model.BeautyLevelValue
import bean.TabSection
import com.fenvaro.camera.makeup.cam.subfragments.ScrollRunnable
import com.fenvaro.lib.photos.editor.view.CompareTouchListener
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import com.faceunity.fu_ui.widget.CenterLayoutManager
import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar
import com.google.android.material.tabs.TabLayout
import app.ui.range.BeautyRange
import databinding.LayoutBinding
import holder.DiskItemEntity
import kotlinx.coroutines.launch

/**
 * Subclasses only supply viewModel, because onCreateView is final and every subclass builds the
 * same binding from fixed view ids.
 */
abstract class BaseFilterFragment : Fragment() {
    /**
     * Assigned only in onCreateView, and the listeners and the hide runnable all read it, so none
     * of them may run before the view exists.
     */
    lateinit var viewBinding: LayoutBinding

    abstract val viewModel: FaceUnityViewModel
    // The filter slider (DelegatingCallback kind 6) reads the view model and the selected filter by these names.
    fun Y0() = viewModel
    val J0 get() = selectedItem

    /**
     * Once set, it stays true for the fragment instance, so the initial selection from the state
     * flow runs at most once.
     */
    var dataLoaded = false
    // One-shot flag that the makeup tab scroller clears, as on the makeup fragments.
    var isReady = false
    /**
     * Reuses FilterItemEntity.filterBmgs when it is non-empty, and otherwise builds the list from
     * viewModel.filterList. It is lazy so that the abstract viewModel is read only after the
     * subclass is constructed.
     */
    val filterItems by lazy {
        if (FilterItemEntity.filterBmgs.isNotEmpty())
            return@lazy FilterItemEntity.filterBmgs
        FilterItemEntity.makeEntityList(viewModel.filterList)
    }
    /**
     * Each TabSection holds an index range into filterItems, and tab i, categories[i] and the i-th
     * adapter all describe the same section.
     */
    private val categories by lazy {
        FilterItemEntity.makeCategories(filterItems)
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * mutableMapOf keeps insertion order, so values.elementAtOrNull(tab position) finds the
     * adapter that was created for that tab.
     */
    private val adapters: MutableMap<TabSection, SelectableAdapter> = mutableMapOf()
    /**
     * Shared by every section adapter, so only one item is selected across all tabs.
     */
    private val selectionHolder = SelectionTracker(0)
    val filterSelector get() = selectionHolder
    /**
     * Only its key is used. It starts at "origin", for which the slider sends intensity 0 and
     * selectFilter hides the slider.
     */
    private val selectedItem = DiskItemEntity(5).apply { key = "origin" }

    private val progressListener: DiscreteSeekBar.OnProgressChangeListener =
        object : DiscreteSeekBar.OnProgressChangeListener {
            override fun onProgressChanged(
                seekBar: DiscreteSeekBar?,
                value: Int,
                isFromUser: Boolean
            ) {
                // beautyValue is 0, so the offsets drop out and x = value / 100 * (max - min) +
                // min. With min 0, max 2 and value 50: p = 0.5 and x = 1.0.
                val beautyValue = 0.0
                val beautyRange = viewModel.getFilterRange()
                val min: Double = beautyRange.min - beautyValue
                val max: Double = beautyRange.max - beautyValue
                val p: Double = (value.toDouble() - beautyValue) / 100
                val x: Double = p * (max - min) + min
                // With no real filter chosen, intensity 0 is sent whatever the slider position.
                if (selectedItem.key == "origin" || selectedItem.key.isEmpty()) {
                    viewModel.setEffectIntensity(0.0)
                } else {
                    viewModel.setEffectIntensity(x)
                }
            }

            override fun onHiddenBySlide(seekBar: DiscreteSeekBar?) {
            }

            override fun onShowedBySlide(seekBar: DiscreteSeekBar?) {
            }
        }

    private val itemClickListener: (BeautyLevelValue, Boolean) -> Unit = { item, fromUser ->
        // ignore an item that is already selected
        if (!selectionHolder.isSelected(item)) {
            val position: Int =
                adapters.values.elementAtOrNull(viewBinding.tabLayout.selectedTabPosition)
                    ?.currentList?.indexOfFirst { it.key == item.key } ?: -1
            if (position >= 0) {
                selectFilter(item, position, fromUser)
            }
        }
    }

    /**
     * Each state change first cancels a pending hide. An idle list schedules the hide again, and
     * any other state keeps the slider visible.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // remove pending hide runnable
            handler.removeCallbacks(hideSeekBarTask)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // delay hide seek bar if idle
                handler.postDelayed(hideSeekBarTask, 3000L)
            } else {
                // always show seek bar if scroll state != idle
                if (viewBinding.seekBar.visibility == View.GONE)
                    viewBinding.seekBar.visibility = View.VISIBLE
            }
        }
    }

    /**
     * It is cancelled in onDestroyView and whenever the state flow reports the filter entry as not
     * loaded.
     */
    val hideSeekBarTask = Runnable {
        if (viewBinding.seekBar.visibility == View.VISIBLE) {
            viewBinding.seekBar.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.seekBar.setOnProgressChangeListener(progressListener)
        // Half of this dimension becomes the layout manager's offset; for example, 24 px gives an
        // offset of 12.
        val padding: Int = resources.getDimensionPixelOffset(R.dimen.x24)
        // throws if the fragment is not attached to a context
        requireContext()
        val layoutMgr = CenterLayoutManager(RecyclerView.HORIZONTAL)
        layoutMgr.smoothScroll = true
        layoutMgr.offset = padding / 2
        viewBinding.filterList.apply {
            layoutManager = layoutMgr
            setHasFixedSize(true)
            val fragmentResources = this@BaseFilterFragment.resources
            val itemSpace: Int =
                fragmentResources.getDimensionPixelOffset(R.dimen.item_diskEdit_split_space)
            val lineSpace: Int = itemSpace * 3
            val horizontalSpace: Int = fragmentResources.getDimensionPixelOffset(R.dimen.y24)
            val radius: Float =
                fragmentResources.getDimension(R.dimen.item_diskEdit_bg_circle_radius)
            val startX: Float =
                fragmentResources.getDimension(R.dimen.item_diskEdit_bg_circle_start_x)
            val color: Int = ResourcesCompat.getColor(
                fragmentResources,
                R.color.bg_item_color_diskEdit, null
            )
            addItemDecoration(
                SpacingDecoration(
                    itemSpace,
                    lineSpace,
                    lineSpace,
                    horizontalSpace,
                    color,
                    radius,
                    startX,
                    0
                )
            )
            addOnScrollListener(scrollListener)
        }

        viewBinding.compareButton.setOnTouchListener(CompareTouchListener(this, 4))

        viewBinding.tabLayout.apply {
            // Each category's adapter gets the slice from range.first to range.last inclusive. The
            // +1 is needed because the end index of subList is exclusive, so a range of 3..7 gives
            // subList(3, 8), which holds five items. Tabs are added in the same order.
            categories.forEach { item ->
                val adapter = SelectableAdapter(FilterItemHandler(0, this@BaseFilterFragment), selectionHolder)
                adapters[item] = adapter
                adapter.submitList(
                    filterItems.subList(item.range.first, item.range.last + 1)
                )
                val tab: TabLayout.Tab = newTab()
                tab.setText(item.title)
                addTab(tab)
            }
            // ConcatAdapter lays the sections end to end. A section's first global position equals
            // its range.first only when the ranges are contiguous and start at 0.
            val adapters = adapters.values.toList()
            viewBinding.filterList.setAdapter(
                ConcatAdapter(
                    adapters
                )
            )
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab ?: return
                    val newTabPosition: Int = tab.position

                    val newAdapter: SelectableAdapter =
                        adapters.elementAtOrNull(newTabPosition) ?: return

                    val section: TabSection = categories[newTabPosition]
                    val firstIndex: Int = section.range.first
                    // The list jumps only when the section start isn't already the first visible
                    // item, and offset 0 puts that start at the leading edge.
                    val offset: Int = layoutMgr.findFirstVisibleItemPosition()
                    if (firstIndex != offset) {
                        layoutMgr.scrollToPositionWithOffset(firstIndex, 0)
                    }

                    val selectedKey: String = selectedItem.key
                    // The current key is looked up in the new tab's list. If the key isn't found
                    // there, the handler returns and the old selection stays. newIndex is local to
                    // the adapter, not a global list position.
                    val newIndex: Int =
                        newAdapter.currentList.indexOfFirst { it.key == selectedKey }
                    val newItem: BeautyLevelValue =
                        newAdapter.currentList.elementAtOrNull(newIndex) ?: return
                    selectFilter(newItem, newIndex, true)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
        }

        viewBinding.previousButton.setOnClickListener {
            var index: Int
            // It wraps from the first tab to the last; with four tabs, pressing it on tab 0
            // selects tab 3. With no tabs this gives -1, the adapter lookup fails and the click
            // does nothing.
            val newTabPosition: Int =
                if (viewBinding.tabLayout.selectedTabPosition == 0) {
                    viewBinding.tabLayout.tabCount - 1
                } else {
                    viewBinding.tabLayout.selectedTabPosition - 1
                }.also {
                    viewBinding.tabLayout.setScrollPosition(
                        it,
                        0f,
                        true,
                        true
                    )
                    // Selecting the tab also runs onTabSelected. The code below then replaces that
                    // selection with the tab's first item.
                    viewBinding.tabLayout.getTabAt(it)?.select()
                    index = 0
                }
            val adapter: SelectableAdapter =
                adapters.values.elementAtOrNull(newTabPosition) ?: return@setOnClickListener

            // select first item
            val newItem: BeautyLevelValue = adapter.currentList.firstOrNull() ?: return@setOnClickListener
            selectFilter(newItem, index, true)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow.collect {
                // Only state entry 1 is read. The first time it is loaded, a selection is restored
                // and the controls are activated. A later false deactivates the controls, and a
                // null entry changes nothing.
                if (it.get(1)?.isLoaded == true && !dataLoaded) {
                    dataLoaded = true

                    // The saved item is matched by equality through indexOf, not by key, and only
                    // within the current tab's list.
                    val savedEffect = it.get(1)?.handle?.third
                    if (savedEffect != null) {
                        val position =
                            adapters.values.elementAtOrNull(viewBinding.tabLayout.selectedTabPosition)?.currentList?.indexOf(
                                savedEffect
                            ) ?: -1
                        if (position >= 0) {
                            (viewBinding.filterList.layoutManager as CenterLayoutManager).scrollToCenter(
                                position
                            )
                            selectFilter(savedEffect, position, false)
                        }
                    } else {
                        val category: TabSection = categories[viewBinding.tabLayout.selectedTabPosition]
                        // This is an index within the adapter, so the list scrolls only when the
                        // tab's section does not start at global position 0.
                        val position: Int = 0
                        val item: BeautyLevelValue? =
                            adapters.values.elementAtOrNull(viewBinding.tabLayout.selectedTabPosition)?.currentList?.elementAtOrNull(position)
                        if (item != null) {
                            selectFilter(item, position, false)
                            if (category.range.first != position) {
                                (viewBinding.filterList.layoutManager as CenterLayoutManager).scrollToPosition(
                                    position
                                )
                            }
                        }
                    }

                    setControlsActivated(true, true)
                } else if (it.get(1)?.isLoaded == false) {
                    setControlsActivated(false, false)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow.collect {
                // A missing entry counts as not loaded, so the list is disabled until entry 1
                // reports loaded.
                viewBinding.filterList.isEnabled = it.get(1)?.isLoaded == true
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow.collect {
                // Cancelling the hide leaves the slider in its current visibility while the data
                // isn't loaded.
                if (it.get(1)?.isLoaded != true) {
                    handler.removeCallbacks(hideSeekBarTask)
                }
            }
        }

        // The slider is hidden shortly after the view is set up, unless something cancels the hide
        // first.
        handler.postDelayed(hideSeekBarTask, 300L)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(2131558666, container, false)
        // id always holds the last id that was looked up, so if a view is missing, the exception
        // names the first one not found. Views are looked up in nesting order, and the root must
        // be a ConstraintLayout, or the cast throws.
        var id = 2131362124
        val compareButton = ViewBindings.findChildViewById<AppCompatImageButton>(view, id)
        if (compareButton != null) {
            id = 2131363056
            val previousButton = ViewBindings.findChildViewById<ImageView>(view, id)
            if (previousButton != null) {
                id = 2131363057
                val contentLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                if (contentLayout != null) {
                    id = 2131363060
                    val listContainer = ViewBindings.findChildViewById<FrameLayout>(view, id)
                    if (listContainer != null) {
                        id = 2131363065
                        val divider = ViewBindings.findChildViewById<View>(view, id)
                        if (divider != null) {
                            id = 2131363066
                            val filterList = ViewBindings.findChildViewById<RecyclerView>(view, id)
                            if (filterList != null) {
                                id = 2131363067
                                val seekBar = ViewBindings.findChildViewById<DiscreteSeekBar>(view, id)
                                if (seekBar != null) {
                                    id = 2131363068
                                    val seekBarLayout =
                                        ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                                    if (seekBarLayout != null) {
                                        id = 2131363070
                                        val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, id)
                                        if (tabLayout != null) {
                                            val root = view as ConstraintLayout
                                            viewBinding = LayoutBinding(
                                                root,
                                                compareButton,
                                                previousButton,
                                                contentLayout,
                                                listContainer,
                                                divider,
                                                filterList,
                                                seekBar,
                                                seekBarLayout,
                                                tabLayout
                                            )
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName: String = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // This drops a pending hide so that it cannot touch the views of a destroyed view.
        handler.removeCallbacks(hideSeekBarTask)
    }

    fun selectFilter(newItem: BeautyLevelValue, index: Int, initProgress: Boolean) {
        // The index and initProgress flag are handed to ScrollRunnable and run on a later turn of
        // the list's message loop, after the current call returns.
        viewBinding.filterList.post(ScrollRunnable(initProgress, this, index, 1))
        val key: String = newItem.key
        selectedItem.key = key
        viewBinding.seekBar.setVisibility(if (key != "origin") View.VISIBLE else View.GONE)

        // The progress is intensity divided by max, times 100, so an intensity of 0.6 with max 1.0
        // gives 60. The marker sits at min / max, which is 0 when min is 0.
        val value: Double = newItem.intensity
        val beautyRange: BeautyRange = newItem.range
        val min: Double = beautyRange.min - 0.0
        val max: Double = beautyRange.max - 0.0
        val p: Double = (value - 0.0) / max
        val progress: Double = p * 100
        viewBinding.seekBar.setProgress(progress.toInt())
        viewBinding.seekBar.setOutstandingPointPosition((min / max * 1).toFloat())
    }

    /**
     * active covers the list, tab and content areas, while seekBarActive covers only the slider
     * and its container.
     */
    fun setControlsActivated(active: Boolean, seekBarActive: Boolean) {
        viewBinding.seekBarLayout.setActivated(seekBarActive)
        viewBinding.seekBar.setActivated(seekBarActive)
        viewBinding.listContainer.setActivated(active)
        viewBinding.tabLayout.setActivated(active)
        viewBinding.contentLayout.setActivated(active)
    }

    /**
     * From the menu scaffold (StateCollector kind 5): the list area takes the menu's height without
     * a tab row, and the root is activated while the menu's top is translucent.
     */
    fun setControlsActivated(menuHeight: Int, topTranslucent: Boolean) {
        // Reassigning the changed params makes the new height take effect. Views with null layout
        // params are left unchanged.
        viewBinding.listContainer.layoutParams?.let { it.height = menuHeight; viewBinding.listContainer.layoutParams = it }
        viewBinding.root.isActivated = topTranslucent
    }

}

/** The selected filter's key, as the filter slider (DelegatingCallback kind 6) reads it. */
val DiskItemEntity.x get() = key
