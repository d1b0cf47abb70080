/*
 * Abstract fragment that inflates makeup_sub_fragment2, checks that its reset button, list and tab
 * bar exist, and builds the view binding from them. onViewCreated then styles the horizontal list,
 * attaches the scroll, tab and reset-click listeners, and starts two collectors on the parent
 * fragment's MakeupViewModel. onCreateView must run first, because onViewCreated reads the
 * lateinit viewBinding straight away. The collectors are launched in the view lifecycle scope.
 * They collect only while the fragment's lifecycle is at least STARTED.
 */
package com.fenvaro.camera.makeup.cam.subfragments

import androidx.viewbinding.ViewBindings
import com.fenvaro.camera.makeup.cam.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.input.ClickDispatcher
import app.scroll.ScrollDispatcher
import app.makeup.ui.SelectionTracker
import databinding.MakeupSubFragment2Binding
import com.fenvaro.camera.makeup.cam.editor.viewmodel.EditorStateViewModel
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.fenvaro.camera.makeup.commonui.viewmodel.SliderViewModel
import com.fenvaro.camera.makeup.commonui.widget.CenterLayoutManager
import com.faceunity.fu_ui.view.filter.SpacingItemDecoration as d_2
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job

abstract class LookSubFragment : Fragment() {
    /**
     * Set only in onCreateView, after all three required child views are found; reading it before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: MakeupSubFragment2Binding
    fun requireViewBinding() = viewBinding


    abstract val editorViewModel: EditorStateViewModel
    /**
     * Scoped to the host activity, so every fragment in that activity shares one SliderViewModel;
     * windowViewModel returns this same instance.
     */
    protected val sharedViewModel: SliderViewModel by activityViewModels()
    val windowViewModel: SliderViewModel get() = sharedViewModel


    protected var filterSession: Job? = null

    // ─── State ───
    var isReady = false
    /** The same one-shot flag, under the name the list's scroll listener sets it by. */
    @get:JvmName("getReadyFlag") @set:JvmName("setReadyFlag") // isReady's accessors hold the JVM names
    var ready by ::isReady

    val cache = mutableMapOf<Any, Any>()

    // ─── Listeners ───
    val listenerHolder = SelectionTracker(1)
    val itemListener = FragmentDelegate(1, this)
    /**
     * Created once per fragment, so a re-created view gets this same listener instance in
     * onViewCreated.
     */
    private val scrollListener = ScrollDispatcher(this, 3)
    // ─── Delegates ───
    val filterViewModel: MakeupViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private val backCallback = LibCameraHomeFragment(1, this)


    /**
     * Depends on onCreateView having already assigned viewBinding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = viewBinding

        // Setup RecyclerView decoration
        val smallSpacing = resources.getDimensionPixelOffset(R.dimen.fenvaro_dp_4)
        val mediumSpacing = resources.getDimensionPixelOffset(R.dimen.fenvaro_dp_6)
        val iconSize = resources.getDimension(R.dimen.fenvaro_dp_48)
        val selectedStroke = resources.getDimension(R.dimen.fenvaro_dp_1)
        val selectedColor = resources.getColor(R.color.selected_color, null)
        // The decoration gets the small spacing once and tripled twice: if fenvaro_dp_4 resolves
        // to 4 px and fenvaro_dp_6 to 6 px, the first four arguments are 4, 12, 12 and 6.
        b.recyclerView.addItemDecoration(
            d_2(
                smallSpacing,
                smallSpacing * 3,
                smallSpacing * 3,
                mediumSpacing,
                selectedColor,
                iconSize,
                selectedStroke,
                2
            )
        )

        // Setup LayoutManager
        val halfCenter = resources.getDimensionPixelOffset(R.dimen.fenvaro_dp_24) / 2
        // The offset is half of fenvaro_dp_24; for example, 24 px gives 12 px.
        val lm = CenterLayoutManager(RecyclerView.HORIZONTAL).apply {
            smoothScroll = true
            offset = halfCenter
        }
        // lm is kept as a local so the tab listener and the makeup-output collector below drive
        // this same layout manager.
        b.recyclerView.layoutManager = lm
        // Tells the RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring itself.
        b.recyclerView.setHasFixedSize(true)

        b.recyclerView.addOnScrollListener(scrollListener)
        b.tabLayout.addOnTabSelectedListener(TabSelectionScroller(this, b, lm, 1))

        b.resetButton.setOnClickListener(ClickDispatcher(this, b))

        // Both jobs are cancelled with the view lifecycle scope, and flowWithLifecycle stops
        // collection whenever the fragment drops below STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            filterViewModel.makeupOutputFlow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect(TabStateCollector(this@LookSubFragment, 0, b, lm))
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Each value from resultFlow sets whether the reset button is enabled.
            filterViewModel.resultFlow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect { enabled ->
                b.resetButton.isEnabled = enabled
            }
        }
    }


    /**
     * Each required child is looked up in turn, and the search stops at the first one that is
     * missing.
     */
    override fun onCreateView(i: LayoutInflater, c: ViewGroup?, s: Bundle?): View {
        val root = i.inflate(R.layout.makeup_sub_fragment2, c, false)
        val id_filter_intensity_reset = R.id.id_filter_intensity_reset
        // The id reported when a required child view is missing
        var missingId = id_filter_intensity_reset
        // missingId always holds the id being checked; for example, if the reset button is found
        // but the list is not, the exception names id_filter_rv.
        val resetButton =
            ViewBindings.findChildViewById<View>(root, id_filter_intensity_reset) as AppCompatImageView?
        if (resetButton != null) {
            val id_filter_rv = R.id.id_filter_rv
            missingId = id_filter_rv
            val rv = ViewBindings.findChildViewById<View>(root, id_filter_rv) as RecyclerView?
            if (rv != null) {
                val id_filter_tab = R.id.id_filter_tab
                missingId = id_filter_tab
                val tab = ViewBindings.findChildViewById<View>(root, id_filter_tab) as TabLayout?
                if (tab != null) {
                    // The binding is stored only once all three views are non-null.
                    viewBinding = MakeupSubFragment2Binding(root as ConstraintLayout, resetButton, rv, tab)
                    return root
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        val nullPointerException =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
        throw nullPointerException
    }
}
