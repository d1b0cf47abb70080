/*
 * Shows the makeup items of every category in one horizontal list, with one tab per category above
 * it. onCreateView must run first, because it inflates the layout and fills viewBinding.
 * onViewCreated then builds one SelectionAdapter per category from the parent-scoped view model
 * and joins them, in tab order, in a ConcatAdapter. It also adds a TabSelectionScroller so that
 * choosing a tab scrolls to that category's first item, and it collects subOptionFlow.
 */
package com.fenvaro.camera.makeup.cam.subfragments

import com.fenvaro.camera.makeup.cam.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.DispatchingCollector
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.makeup.adapter.SelectionAdapter
import app.makeup.ui.SelectionTracker
import app.scroll.ScrollDispatcher
import app.ui.dialogs.DispatchingInvoker
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.fenvaro.camera.makeup.commonui.widget.CenterLayoutManager
import com.faceunity.fu_ui.view.filter.SpacingItemDecoration
import com.google.android.gms.internal.measurement.PairHolder
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch
import model.ItemCategory

abstract class BaseMakeupTabFragment : Fragment() {
    /**
     * Assigned only in onCreateView, where c gets the RecyclerView and x gets the TabLayout;
     * reading it before then throws.
     */
    lateinit var viewBinding: PairHolder
    fun requireBinding() = viewBinding
    /**
     * The view model is owned by the parent fragment, so fragments under the same parent share one
     * instance; requireParentFragment throws if this fragment is not nested.
     */
    val viewModel: MakeupViewModel by viewModels(ownerProducer = { requireParentFragment() })
    /**
     * Filled in the same loop that adds the tabs, so the n-th adapter handed to the ConcatAdapter
     * lines up with the n-th tab, which TabSelectionScroller depends on.
     */
    val tabFragments = mutableMapOf<ItemCategory, SelectionAdapter>()

    // 为true时, 下一次Tab选中只复位此标记, 不滚动RecyclerView
    var suppressTabScroll = false
    /**
     * The same tracker is passed to every SelectionAdapter, so all categories share it.
     */
    val colorPicker = SelectionTracker(1)
    val tabListener = FragmentDelegate(0, this)
    val pageScrollListener = ScrollDispatcher(this, 2)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.edittab, container, false)
        // id is updated before each lookup so that the exception below names the view that was not
        // found.
        var id = R.id.recycler_view
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
        if (recyclerView != null) {
            id = R.id.tab_layout
            val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, id)
            if (tabLayout != null) {
                val root = view as ConstraintLayout
                viewBinding = PairHolder().also {
                    it.c = recyclerView
                    it.x = tabLayout
                }
                return root
            }
        }
        // Reached only when one of the two lookups returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = viewBinding
        val markMargin = resources.getDimensionPixelOffset(R.dimen.edit_tab_margin)
        // The result is unused; the call throws IllegalStateException if the fragment is not
        // attached.
        requireContext()
        // Half the tab margin becomes the layout manager's offset, so a 24px margin gives 12.
        val layoutManager = CenterLayoutManager(RecyclerView.HORIZONTAL).also {
            it.smoothScroll = true
            it.offset = markMargin / 2
        }
        val recyclerView = (binding.c as RecyclerView).also {
            it.layoutManager = layoutManager
            it.setHasFixedSize(true)
        }

        val itemDecorUd = resources.getDimensionPixelOffset(R.dimen.item_decor_ud)
        val itemDecorLr = resources.getDimensionPixelOffset(R.dimen.item_decor_lr)
        val detectorSize = resources.getDimension(R.dimen.p2_3_5)
        val spotSize = resources.getDimension(R.dimen.recycler_dot)
        val spotColor = resources.getColor(R.color.gray_color, null)
        val decorator = SpacingItemDecoration(
            itemDecorUd,
            itemDecorUd * 3,
            itemDecorUd * 3,
            itemDecorLr,
            spotColor,
            detectorSize,
            spotSize,
            2
        )
        recyclerView.addItemDecoration(decorator)
        recyclerView.addOnScrollListener(pageScrollListener)
        val tabLayout = binding.x as TabLayout
        viewModel.tabs.forEach {
            tabLayout.addTab(tabLayout.newTab().also { tab -> tab.setText(it.titleRes) })
            tabFragments[it] = SelectionAdapter(tabListener, colorPicker)
        }
        // toList keeps the map's insertion order, which matches the order in which the tabs were
        // added.
        recyclerView.adapter = ConcatAdapter(tabFragments.values.toList())
        // Case 0 makes TabSelectionScroller cast to BaseMakeupTabFragment, PairHolder and
        // CenterLayoutManager.
        tabLayout.addOnTabSelectedListener(TabSelectionScroller(this, binding, layoutManager, 0))
        // The job runs in the view's lifecycle scope and is cancelled when the view is destroyed,
        // while flowWithLifecycle stops collecting whenever the fragment drops below STARTED and
        // restarts when it returns.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.subOptionFlow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect(DispatchingCollector(this@BaseMakeupTabFragment, 7))
        }
    }
}
