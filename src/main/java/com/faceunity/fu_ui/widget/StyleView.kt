/*
 * A bottom panel for choosing a style, using a single list. The layout is inflated asynchronously.
 * Once a global layout gives the root a nonzero height, the view stores its own height as the
 * slide offset and, if pendingInit is set, binds the style list from viewMode and launches three
 * collectors on the lifecycle owner's scope. show slides the panel up and, when a style is
 * selected, syncs the seek bar and scrolls that style to the center. Views in the binding are
 * reached by casting them to their concrete types.
 */
package com.faceunity.fu_ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.v3_2
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.HideListener
import beauty.selfie.camera.R
import callback.InflateListener
import com.faceunity.fu_ui.adapter.StyleAdapter
import com.faceunity.fu_ui.adapter.StyleAdapterCallback
import com.faceunity.fu_ui.view.SubViewMode
import com.faceunity.fu_ui.view.ViewMode
import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar
import diff.StyleDiffCallback
import kotlinx.coroutines.launch
import seek.SeekRange
import style.StyleSelection

class StyleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs),
    ViewTreeObserver.OnGlobalLayoutListener,
    StyleAdapterCallback {

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    lateinit var binding: v3_2

    private var selectedTab = 1

    /**
     * Registered with viewMode in bindViewModel, and its selectedIndex becomes the adapter's
     * highlighted row.
     */
    private val selection = StyleSelection(2)

    lateinit var viewMode: ViewMode
    private var hiddenOffset = 0
    lateinit var styleAdapter: StyleAdapter
    private var isLayoutReady = false
    var pendingInit = false

    init {
        // binding and styleAdapter are lateinit and stay unset until inflation completes. Reading
        // them earlier throws UninitializedPropertyAccessException.
        AsyncLayoutInflater(context).inflate(R.layout.layout_style, this, InflateListener(this, 19))
    }

    // ── Public API ────────────────────────────────────────────────────────────


    fun bindViewModel() {
        viewMode.registerStyle(selection)
        val styles = viewMode.data().styles
        styleAdapter.submitList(styles, StyleDiffCallback(styleAdapter, 7))
        // previousIndex is saved before selectedIndex is overwritten, so it holds the old
        // highlight rather than the new one.
        styleAdapter.previousIndex = styleAdapter.selectedIndex
        styleAdapter.selectedIndex = selection.selectedIndex

        // Sub mode pins the panel to state 3 and hides the hint.
        if (viewMode is SubViewMode) {
            setSelectedTab(3, 1)
            (binding.y as ImageView).visibility = View.INVISIBLE
        }
    }
    fun hide(callback: () -> Unit) {
        clearAnimation()
        this.translationY = 0f
        // The zero duration makes the move to hiddenOffset instant. translationY is reset to 0
        // beforehand so the hide always starts from the shown position.
        this.animate().translationY(hiddenOffset.toFloat())
            .setDuration(0L)
            .setListener(HideListener(callback, this, 4))
            .start()
    }

    fun show(offset: Long) {
        // A show that arrives before layout is ready is dropped.
        if (!isLayoutReady) return
        if (styleAdapter.currentList.isNotEmpty()) {
            val selectedIndex = styleAdapter.selectedIndex
            // An index of -1 means no style is selected, so only the slide-in runs.
            if (styleAdapter.selectedIndex != -1) {
                val selectedItem = styleAdapter.currentList[selectedIndex]
                updateSeekBar(selectedItem.effect.value, selectedItem.range)
                (binding.U as DiscreteSeekBar).visibility =
                    if (selectedItem.effect.key == "origin") View.INVISIBLE else View.VISIBLE
                val itemWidth =
                    resources.getDimension(R.dimen.beauty_view_item_width)
                // Offset that centers one item. For example, a 1080 px screen and a 120 px item
                // give 480 px.
                val startX: Float =
                    (resources.displayMetrics.widthPixels - itemWidth) / 2

                ((binding.T as RecyclerView).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    styleAdapter.selectedIndex,
                    startX.toInt()
                )
            }
        }
        clearAnimation()
        this.visibility = VISIBLE
        this.translationY = hiddenOffset.toFloat()
        // offset is the slide duration in milliseconds, not a distance.
        this.animate().translationY(0f)
            .setDuration(offset)
            .setListener(EndListener(2))
            .start()
    }

    // ── Observe ───────────────────────────────────────────────────────────────


    fun startObserving() {
        // With no lifecycle owner attached, nothing is collected. All three coroutines end when
        // that lifecycle is destroyed.
        val owner = findViewTreeLifecycleOwner() ?: return
        owner.lifecycleScope.launch {
            collectStyleLists(owner, this@StyleView)
        }

        owner.lifecycleScope.launch {
            collectSelectedStyle(owner, this@StyleView)
        }

        owner.lifecycleScope.launch {
            collectStyleSeek(owner, this@StyleView)
        }
    }

    /**
     * Progress and the marker are both scaled against range.max with 0 as the lower bound.
     * Example: max 2.0, value 1.0 and defaultValue 1.5 give progress 50 and a marker at 0.75.
     */
    fun updateSeekBar(value: Double, range: SeekRange) {
        val seekRange: Double = range.max - 0.0
        // Position of the default value marker, as a fraction of the bar.
        val seekStartX = ((range.defaultValue - 0.0) / seekRange) * 1
        val progress = ((value - 0.0) / seekRange * 100).toInt()
        (binding.U as DiscreteSeekBar).progress = progress
        (binding.U as DiscreteSeekBar).setOutstandingPointPosition(seekStartX.toFloat())
    }

    // ── Tab / seek bar ────────────────────────────────────────────────────────

    private fun setSelectedTab(selectedTab: Int, action: Int) {
        // When action is 1, the content container and the seek bar are activated; any other action
        // deactivates them.
        this.selectedTab = selectedTab
        (binding.V as ConstraintLayout).isActivated = (action == 1)
        (binding.U as DiscreteSeekBar).isActivated = (action == 1)

        // Only state 3 activates the two tab containers, and 0 to 2 deactivate them. Other values
        // leave the tabs as they were.
        when (this.selectedTab) {
            0 -> {
                (binding.S as ConstraintLayout).isActivated = false
                (binding.R as ConstraintLayout).isActivated = false
            }
            1 -> {
                (binding.S as ConstraintLayout).isActivated = false
                (binding.R as ConstraintLayout).isActivated = false
            }
            2 -> {
                (binding.S as ConstraintLayout).isActivated = false
                (binding.R as ConstraintLayout).isActivated = false
            }
            3 -> {
                (binding.S as ConstraintLayout).isActivated = true
                (binding.R as ConstraintLayout).isActivated = true
            }
        }
    }

    // ── Listener ──────────────────────────────────────────────────────────────

    override fun onGlobalLayout() {
        // A root height of 0 means layout has not run yet, so the listener stays registered. Once
        // the height is nonzero, the listener removes itself, so the setup below runs once.
        if (binding.k().height != 0) {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            isLayoutReady = true
            if (pendingInit) {
                // The hide distance is this view's own measured height.
                hiddenOffset = this.height
                bindViewModel()
                startObserving()
            }
        }
    }
}
