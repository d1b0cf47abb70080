/*
 * Builds the makeup style list screen: onCreateView inflates the layout, checks each required
 * child and wraps them in a StyleBinding, which onViewCreated then wires up. That second step sets
 * up the list's layout manager, item spacing and scroll listener, attaches click and tab
 * listeners, and starts coroutines on the view lifecycle scope that collect view model flows while
 * the screen is STARTED. The canUpdateUi and pendingUiUpdate flags decide whether the first resume
 * applies the selected style at once or only records that it is owed. applySelectedValue picks the
 * style key and hands the work to a background coroutine.
 */
package com.faceunity.fu_ui.view.style

import app.makeup.ui.CustomMakeupListAdapter
import app.makeup.ui.SelectionTracker
import app.makeup.ui.SelectionItemAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Placeholder
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.faceunity.fu_ui.view.beauty.TabSelectionHandler
import com.faceunity.fu_ui.view.filter.SpacingItemDecoration
import com.faceunity.fu_ui.view.sticker.ClickDispatcher
import com.faceunity.fu_ui.view.viewmodels.BaseMakeupViewModel
import com.faceunity.fu_ui.view.viewmodels.BeautyViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import com.faceunity.fu_ui.widget.CenterLayoutManager
import com.google.android.material.tabs.TabLayout
import s7.StyleBinding
import java.util.LinkedHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.Job
import app.scroll.ScrollDispatcher

/**
 * Style列表Fragment
 */
abstract class BaseStyleFragment : Fragment() {
    /**
     * Subclasses supply these three; every flow collected in onViewCreated and every read in
     * applySelectedValue goes through them.
     */
    abstract val listViewModel: BaseMakeupViewModel
    abstract val settingsViewModel: BeautyViewModel
    abstract val mainViewModel: FaceUnityViewModel

    // The same view models under the names other callers give them; Java reads the properties.
    @JvmName("listViewModelOf") fun getListViewModel() = listViewModel
    @JvmName("settingsViewModelOf") fun getSettingsViewModel() = settingsViewModel
    @JvmName("mainViewModelOf") fun getMainViewModel() = mainViewModel
    /**
     * These aliases are getters, so each access reads the underlying abstract property again
     * rather than a stored copy.
     */
    val makeupViewModel get() = mainViewModel
    val selectionViewModel get() = settingsViewModel
    val styleViewModel get() = listViewModel
    val faceUnityViewModel get() = mainViewModel

    /** Restores the stored makeup params into the renderer and the list (the clear button's reload). */
    suspend fun loadMakeupCategories() = MakeupCategoryLoadCoroutine(this).run()

    /**
     * Assigned only in onCreateView once every child is found; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: StyleBinding

    /**
     * Starts false; while it stays false, the resume block in onViewCreated sets pendingUiUpdate
     * instead of calling applySelectedValue.
     */
    var canUpdateUi = false
    var pendingUiUpdate = false
    var pendingTask: Job? = null
    var isAnimating = false
    val pendingItems = LinkedHashMap<Any?, Any?>()

    /** 逐个查找布局中的子View, 缺少时抛出异常 */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment returns this view and the FragmentManager
        // attaches it to the container.
        val view = inflater.inflate(2131558696, container, false)
        // missingId is advanced before each lookup, so at the throw it holds the first absent
        // child; if the Placeholder is found but the image view is not, it is 2131363988.
        var missingId = 2131363986
        if (ViewBindings.findChildViewById<Placeholder>(view, 2131363986) != null) {
            missingId = 2131363988
            val imageView = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363988)
            if (imageView != null) {
                missingId = 2131363989
                val frameLayout = ViewBindings.findChildViewById<FrameLayout>(view, 2131363989)
                if (frameLayout != null) {
                    missingId = 2131363990
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131363990)
                    if (recyclerView != null) {
                        missingId = 2131363992
                        val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, 2131363992)
                        if (tabLayout != null) {
                            // The layout root must be a ConstraintLayout; any other root type
                            // fails this cast with ClassCastException.
                            val root = view as ConstraintLayout
                            viewBinding = StyleBinding(root, imageView, frameLayout, recyclerView, tabLayout)
                            return root
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; getResourceName turns the numeric ID into
        // its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /** 跟踪选择 */
    @JvmField
    val listeners = SelectionTracker(0)

    val viewModelFactory = MakeupItemSelectListener(this, 0)
    @JvmField
    val lazyHelper = CustomMakeupListAdapter(MakeupItemSelectListener(this, 1))
    val scrollListener = ScrollDispatcher(this, 11)

    // The lists' other names: the binding, the combinations' click handler and shared selection,
    // the custom makeup adapter (first in the list when it has items), the category adapters by title.
    val binding get() = viewBinding
    val combinationClickHandler get() = viewModelFactory
    val selectionGroup get() = listeners
    val customMakeupAdapter get() = lazyHelper
    /**
     * LinkedHashMap keeps the titles in insertion order when iterated.
     */
    val adapterMap = LinkedHashMap<String, SelectionItemAdapter>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(viewBinding) {
            val itemSpacing = resources.getDimensionPixelOffset(2131166019)
            val itemInset = resources.getDimensionPixelOffset(2131166018)
            val itemRadius = resources.getDimension(2131166017)
            val itemStroke = resources.getDimension(2131166016)
            val color = ResourcesCompat.getColor(resources, 2131100556, null)
            // 需要已附加的Context
            requireContext()
            val manager = CenterLayoutManager(0)
            manager.smoothScroll = true
            recyclerView.layoutManager = manager
            // Declares that adapter content changes don't alter the RecyclerView's own size,
            // letting it skip a full relayout for them.
            recyclerView.setHasFixedSize(true)
            // Both outer spacing arguments are triple the item spacing; for example, an
            // itemSpacing of 8 px passes 24 px twice.
            val edgeSpacing = itemSpacing * 3
            recyclerView.addItemDecoration(
                SpacingItemDecoration(itemSpacing, edgeSpacing, edgeSpacing, itemInset, color, itemRadius, itemStroke, 1)
            )
            recyclerView.addOnScrollListener(scrollListener)

            // Registered before any coroutine below is launched, so the tracker already holds this
            // callback when collected values arrive.
            listeners.callbacks.add(MakeupItemDeselectListener(this@BaseStyleFragment))
            imageView.setOnClickListener(ClickDispatcher(this@BaseStyleFragment, 1))
            tabLayout.addOnTabSelectedListener(TabSelectionHandler(1, this@BaseStyleFragment, this))

            // Coroutines on viewLifecycleOwner's scope are cancelled when the view is destroyed,
            // so none keep running against the binding's views after that.
            viewLifecycleOwner.lifecycleScope.launch(block = CollectMakeupListCoroutine(this@BaseStyleFragment, this, null))

            viewLifecycleOwner.lifecycleScope.launch(block = CreatedStateTimestampCoroutine(this@BaseStyleFragment, null))

            viewLifecycleOwner.lifecycleScope.launch {
                // flowWithLifecycle cancels collection when the lifecycle drops below STARTED and
                // restarts it on the way back, so values emitted while stopped are not handled at
                // that time.
                getMainViewModel().styleUpdateFlow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect(
                    StyleFragmentCollector(this@BaseStyleFragment, 1)
                )
            }

            viewLifecycleOwner.lifecycleScope.launch {
                /**
                 * 将收集到的组合数据, 与列表索引数据合并
                 */
                combine(getMainViewModel().combinedFlow, getListViewModel().selectedIndex) { (item, active), index ->
                    /**
                     * 列表数据有效
                     */
                    val listValid = index >= 0
                    Triple(item, active, listValid)
                }.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect(
                    MakeupTabAdapterUpdater(this@with, this@BaseStyleFragment)
                )
            }

            viewLifecycleOwner.lifecycleScope.launch {
                // withResumed waits until the lifecycle is at least RESUMED, runs the block once
                // and finishes; later resumes don't run it again.
                lifecycle.withResumed {
                    if (canUpdateUi) {
                        applySelectedValue()
                    } else {
                        pendingUiUpdate = true
                    }
                }
            }
        }
    }

    /** 应用选中的风格, 需要时使用"natural" */
    fun applySelectedValue() {
        val binding = viewBinding
        // Order of choice: an explicit key wins; with none, useNaturalStyle resets the repository
        // and yields "natural"; otherwise no coroutine starts. For example, a null key with
        // useNaturalStyle true gives "natural".
        val styleKey: String? = if (getSettingsViewModel().selectedStyleKey.value != null) {
            getSettingsViewModel().selectedStyleKey.value
        } else if (getSettingsViewModel().useNaturalStyle.value) {
            getSettingsViewModel().styleRepository.resetToNatural()
            "natural"
        } else {
            null
        }
        if (styleKey != null) {
            // The binding is captured on the calling thread before the work moves to
            // Dispatchers.Default, off the main thread.
            viewLifecycleOwner.lifecycleScope.launch(
                Dispatchers.Default,
                block = ApplyStyleCoroutine(this, styleKey, binding, null)
            )
        }
    }
}
