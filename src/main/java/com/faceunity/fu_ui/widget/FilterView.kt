/*
 * A bottom panel for picking a filter. Its layout is inflated asynchronously, and the view waits
 * for a global layout in which the root has a nonzero height. At that point it records its own
 * height as the slide offset and, if pendingInit is set, binds the category and filter lists from
 * viewMode and starts three collectors on the lifecycle owner's scope. show slides the panel up
 * and, when a filter is selected, syncs the seek bar, the highlighted category and the scroll of
 * both lists to that filter. hide drops the panel back by the same offset.
 */
package com.faceunity.fu_ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.HideListener
import beauty.selfie.camera.R
import callback.InflateListener
import com.faceunity.fu_ui.adapter.CategoryAdapterCallback
import com.faceunity.fu_ui.adapter.FilterAdapter
import com.faceunity.fu_ui.adapter.FilterAdapterCallback
import com.faceunity.fu_ui.adapter.FilterCategoryAdapter
import com.faceunity.fu_ui.view.SubViewMode
import com.faceunity.fu_ui.view.ViewMode
import databinding.LayoutFilterBinding
import kotlinx.coroutines.launch
import seek.SeekRange
import state.FilterSelection

class FilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs),
    ViewTreeObserver.OnGlobalLayoutListener,
    FilterAdapterCallback,
    CategoryAdapterCallback {

    companion object {
        private const val TAG = "FilterView"
        const val DEFAULT_INDEX = 0
    }

    lateinit var binding: LayoutFilterBinding

    /**
     * Handed to viewMode in bindViewModel, and its selectedIndex then sets the filter adapter's
     * highlight.
     */
    private val selection = FilterSelection()

    /**
     * Panel state from 0 to 3, changed only through setSelectedTab; only 3 enables the category
     * list and activates the tab containers.
     */
    private var selectedTab = 1

    lateinit var viewMode: ViewMode


    /**
     * Distance the panel travels on show and hide. It stays 0 until onGlobalLayout copies the
     * measured height, so any show or hide before that moves nothing.
     */
    private var hiddenOffset = 0
    lateinit var filterAdapter: FilterAdapter
    lateinit var filterCategoryAdapter: FilterCategoryAdapter
    private var isLayoutReady = false
    /**
     * Read once, when the first layout with a nonzero height arrives. If it is false then,
     * onGlobalLayout neither binds nor starts observing.
     */
    var pendingInit = false



    init {
        // Inflation finishes later on a callback, so binding and both adapters are lateinit.
        // Reading them before they are assigned throws UninitializedPropertyAccessException.
        AsyncLayoutInflater(context).inflate(R.layout.layout_filter, this, InflateListener(this, 18))
    }

    // ── bind ─────────────────────────────────────────────────────────────────

    fun bindViewModel() {
        viewMode.registerFilter(selection)

        filterCategoryAdapter.submitList(viewMode.data().categories)
        // The list is submitted with DEFAULT_INDEX, and the next call then replaces the highlight
        // with the index held in selection.
        filterAdapter.submitList(viewMode.data().filters, FilterSelector(DEFAULT_INDEX))
        filterAdapter.setSelectedIndex(selection.selectedIndex)

        // Sub mode pins the panel to state 3 and hides the hint.
        if (viewMode is SubViewMode) {
            setSelectedTab(3, 1)
            binding.ivHint.visibility = View.INVISIBLE
        }
    }

    fun hide(callback: () -> Unit) {
        clearAnimation()
        // translationY is reset to 0 so the hide always starts from the shown position, even if a
        // show was in progress.
        this.translationY = 0f
        // The zero duration makes the move to hiddenOffset an instant jump, not a slide. callback
        // is handed to HideListener and is not called here.
        this.animate().translationY(hiddenOffset.toFloat())
            .setDuration(0)
            .setListener(HideListener(callback, this, 2))
            .start()
    }

    fun show(offset: Long) {
        // A show that arrives before layout is ready does nothing and is not replayed later.
        if (!isLayoutReady) return
        if (filterAdapter.currentList.isNotEmpty()) {
            val selectedIndex = filterAdapter.selectedIndex
            // An index of -1 means nothing is selected, so only the slide-in below runs.
            if (filterAdapter.selectedIndex != -1) {
                val selectedItem = filterAdapter.currentList[selectedIndex]
                updateSeekBar(selectedItem.value, selectedItem.range)
                binding.seekBar.visibility =
                    if (selectedItem.key == "origin") View.GONE else View.VISIBLE
                val itemWidth =
                    resources.getDimension(R.dimen.beauty_view_item_width)
                // Left offset that centers one item on screen. For example, a 1080 px screen and a
                // 120 px item give (1080 - 120) / 2 = 480 px.
                val startX: Float =
                    (resources.displayMetrics.widthPixels - itemWidth) / 2


                // update category
                val categoryOldIndex = filterCategoryAdapter.selectedIndex
                // The old category index is saved before selectedIndex moves to the filter's
                // category. Both rows are then notified so the old highlight clears; when they are
                // the same, that one row is simply notified twice.
                filterCategoryAdapter.previousIndex = filterCategoryAdapter.selectedIndex
                filterCategoryAdapter.selectedIndex = selectedItem.categoryIndex

                filterCategoryAdapter.notifyItemChanged(categoryOldIndex)
                filterCategoryAdapter.notifyItemChanged(filterCategoryAdapter.selectedIndex)
                (binding.categoryList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    selectedItem.categoryIndex,
                    startX.toInt()
                )
                (binding.filterList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    filterAdapter.selectedIndex,
                    startX.toInt()
                )
            }
        }
        clearAnimation()
        this.visibility = VISIBLE
        // The panel starts at hiddenOffset and animates to 0, sliding up over offset milliseconds,
        // so offset is a duration and not a distance.
        this.translationY = hiddenOffset.toFloat()
        this.animate().translationY(0f)
            .setDuration(offset)
            .setListener(EndListener(0))
            .start()
    }


    fun startObserving() {
        // Returns without doing anything when no lifecycle owner is attached to the view tree.
        // Each collector runs in its own coroutine on lifecycleScope and ends when that lifecycle
        // is destroyed; each call launches a further set of three.
        val owner = findViewTreeLifecycleOwner() ?: return

        owner.lifecycleScope.launch {
            collectFilterLists(owner, this@FilterView)
        }

        owner.lifecycleScope.launch {
            collectSelectedFilter(owner, this@FilterView)
        }

        owner.lifecycleScope.launch {
            collectSeekValue(owner, this@FilterView)
        }
    }

    /**
     * Smoothly scrolls listView so the item at newPosition moves to the screen's horizontal
     * center. Whether to scroll depends on the direction of the move and on whether the list
     * already shows its first or last item.
     */
    fun scrollToCenter(listView: RecyclerView, oldPosition: Int, newPosition: Int) {
        val layoutManager = listView.layoutManager as LinearLayoutManager

        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        val itemWidth =
            resources.getDimension(R.dimen.beauty_view_item_width).toFloat()

        // Either adapter type is accepted; only itemCount is read from it.
        val adapter = if (listView.adapter is FilterAdapter) {
            (listView.adapter as FilterAdapter)
        } else {
            (listView.adapter as FilterCategoryAdapter)
        }

        // Positions at or past the end of the list are ignored.
        if (newPosition < adapter.itemCount) {
            val rect = Rect()
            // The visible rect can be clipped at the list edge. If the view is not laid out, the
            // rect stays at zero.
            listView.layoutManager?.findViewByPosition(newPosition)
                ?.getGlobalVisibleRect(rect)

            val centerX = resources.displayMetrics.widthPixels / 2
            // Scroll unless the list is already at the end it would move towards.
            var needScroll = true
            if (oldPosition < newPosition) {
                // Moving forward, the right edge is rebuilt from the left edge plus the full item
                // width. Moving back, the left edge is rebuilt from the right, so a clipped item
                // still gets its true center.
                rect.right = rect.left + itemWidth.toInt()
                if (firstVisible == 0) {
                    needScroll = rect.centerX() > centerX
                } else if (lastVisible == adapter.itemCount - 1) {
                    needScroll = false
                }
            } else {
                rect.left = rect.right - itemWidth.toInt()
                if (lastVisible == adapter.itemCount - 1) {
                    needScroll = rect.centerX() < centerX
                } else if (firstVisible == 0) {
                    needScroll = false
                }
            }

            Log.e(TAG, "needScroll:$needScroll")
            if (needScroll) {
                // A positive dx means the item lies right of center. For example, an item centered
                // at 700 px on a 1080 px screen gives 700 - 540 = 160, which scrolls 160 px toward
                // later items.
                val dx = rect.centerX() - centerX
                Log.e(TAG, "dx:$dx")
                listView.smoothScrollBy(dx, 0)
            }
        }
    }

    /**
     * Both values are measured from 0 up to range.max. Example: max 1.0, value 0.4 and
     * defaultValue 0.5 give progress 40 and a marker at 0.5. If max is 0, a value of 0 becomes NaN
     * and so progress 0, while a positive value becomes Int.MAX_VALUE.
     */
    fun updateSeekBar(value: Double, range: SeekRange) {
        val seekRange: Double = range.max - 0.0
        // Position of the default value marker, as a fraction of the bar.
        val seekStartX = ((range.defaultValue - 0.0) / seekRange) * 1
        val progress = ((value - 0.0) / seekRange * 100).toInt()
        binding.seekBar.progress = progress
        binding.seekBar.setOutstandingPointPosition(seekStartX.toFloat())
    }

    /**
     * When action is 1, the content container and the seek bar are activated; any other action
     * deactivates them. States 0, 1 and 2 deactivate the tab containers and disable the category
     * adapter, and only 3 turns them on. Values outside 0 to 3 leave the tabs unchanged.
     * notifyDataSetChanged redraws every category row so the enabled flag shows.
     */
    private fun setSelectedTab(selectedTab: Int, action: Int) {
        this.selectedTab = selectedTab
        binding.clContent.isActivated =
            (action == 1)
        binding.seekBar.isActivated =
            (action == 1)

        when (this.selectedTab) {
            0 -> {
                binding.clTabLeft.isActivated = false
                binding.clTabMiddle.isActivated = false
                filterCategoryAdapter.enabled = false
                filterCategoryAdapter.notifyDataSetChanged()

                binding.clTabRight.isActivated = false
            }
            1 -> {
                binding.clTabLeft.isActivated = false
                binding.clTabMiddle.isActivated = false
                filterCategoryAdapter.enabled = false
                filterCategoryAdapter.notifyDataSetChanged()

                binding.clTabRight.isActivated = false
            }
            2 -> {
                binding.clTabLeft.isActivated = false
                binding.clTabMiddle.isActivated = false
                filterCategoryAdapter.enabled = false
                filterCategoryAdapter.notifyDataSetChanged()

                binding.clTabRight.isActivated = false
            }
            3 -> {
                binding.clTabLeft.isActivated = true
                binding.clTabMiddle.isActivated = true
                filterCategoryAdapter.enabled = true
                filterCategoryAdapter.notifyDataSetChanged()

                binding.clTabRight.isActivated = true
            }
        }
    }

    /**
     * While the root height is still 0, the listener stays registered and waits for the next
     * layout pass. Once the height is nonzero, the listener removes itself, so the setup below
     * runs only once per registration. hiddenOffset takes this view's height, not the root's.
     */
    override fun onGlobalLayout() {
        if (binding.root.height != 0) {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            isLayoutReady = true
            if (pendingInit) {
                hiddenOffset = this.height
                bindViewModel()
                startObserving()
            }
        }
    }
}
