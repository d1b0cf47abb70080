/*
 * Drives a makeup style panel made of a list of makeup items and confirm, clear, reset and copy
 * actions. onCreateView inflates the layout and binds its required child views into viewBinding,
 * and throws if any of them is absent. onViewCreated then sets up the list, connects the confirm
 * and copy buttons to onClick, and launches three collectors in the view lifecycle scope. onClick
 * sends each action to the selection, state and style view models that subclasses supply through
 * the three abstract getters. viewBinding is lateinit and assigned only in onCreateView, so any
 * code that reads it must run after that call.
 */
package com.faceunity.fu_ui.view.style

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Placeholder
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.dispatch.FilterItemBinding
import binding.ClearItemBinding
import com.fenvaro.promotion.ads.helper.ItemSelectListener
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.view.ObjectDelegate
import com.faceunity.fu_ui.view.dialog.MakeupCustomDialog
import com.faceunity.fu_ui.view.filter.FilterItemHandler
import com.faceunity.fu_ui.view.sticker.LazyStickerProvider
import com.faceunity.fu_ui.view.viewmodels.BaseMakeupViewModel
import com.faceunity.fu_ui.view.viewmodels.BeautyViewModel
import com.faceunity.fu_ui.view.viewmodels.SelectionViewModel
import com.faceunity.fu_ui.widget.CenterLayoutManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import styleheader.StyleHeaderBinding
import layouts.StyleActionsBinding
import app.makeup.ui.ColorListAdapter
import app.makeup.ui.MakeupListAdapter
import app.makeup.ui.OptionListAdapter

abstract class BaseMakeupStyleFragment : Fragment(), View.OnClickListener {
    /**
     * Assigned only in onCreateView. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: FilterItemBinding
    private var headerBinding: StyleHeaderBinding? = null
    @JvmField
    var emptyStateBinding: ClearItemBinding? = null
    val objectDelegate = ObjectDelegate(this)
    val adHelper = ItemSelectListener(this, 6)


    @JvmField
    val adapter = MakeupListAdapter(FilterItemHandler(1, this), MakeupListAdapter.DIFF_CALLBACK)
    /**
     * Created on first read. The clear branch of onClick casts the value to OptionListAdapter, so
     * the provider must yield one.
     */
    val lazyController = lazy(LazyStickerProvider(this, 8))
    var colorListAdapter: ColorListAdapter? = null
    @JvmField
    var hasShownEmpty = false
    /** The action bar, inflated from the binding's actionsStub when a combination is chosen. */
    @JvmField
    var actionsBinding: StyleActionsBinding? = null
    /**
     * Holds the latest collectStyleSettings coroutine, so the next reset can cancel it before
     * starting a new one.
     */
    private var styleSettingsJob: Job? = null

    companion object {
        /**
         * Enables the button only if at least one listed item reports allIntensitiesZero, which is
         * the same test the confirm branch uses. An empty list leaves the button disabled.
         */
        fun BaseMakeupStyleFragment.updateConfirmButton() {
            viewBinding.confirmButton.isEnabled = adapter.currentList.any { it.allIntensitiesZero() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The decoration gets this spacing once and three times over. For example, a 4px dimension
        // gives the arguments 4, 12, 12.
        val carouselSpacing = resources.getDimensionPixelOffset(R.dimen.fu_carousel_spacing)
        viewBinding.recyclerView.run {
            // throws when the fragment is not attached
            requireContext()
            layoutManager = CenterLayoutManager(0).also {
                it.isSmoothScrollbarEnabled = true
            }
            // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
            // full relayout on updates.
            setHasFixedSize(true)
            addItemDecoration(CarouselItemDecoration(carouselSpacing, carouselSpacing * 3, carouselSpacing * 3))
            // The qualified this is needed because, inside run, a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@BaseMakeupStyleFragment.adapter
        }
        viewBinding.confirmButton.setOnClickListener(this)
        viewBinding.copyMakeupButton.setOnClickListener(this)
        // Each collector gets its own coroutine, so one suspending collect does not hold up the
        // others. All three are cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { collectMakeupItems(this@BaseMakeupStyleFragment) }
        viewLifecycleOwner.lifecycleScope.launch { collectSelectedMakeup(this@BaseMakeupStyleFragment) }
        viewLifecycleOwner.lifecycleScope.launch { collectMakeupState(this@BaseMakeupStyleFragment) }
    }

    /**
     * Only the clear, reset, reset_parameter, confirm and copy_makeup ids are handled. Clicks from
     * any other view do nothing.
     */
    final override fun onClick(v: View) {
        when (v.id) {
            R.id.clear -> {
                with(getSelectionViewModel()) {
                    // Clearing the selection to null swaps the clear item's empty state for the
                    // main one and drops the selected group.
                    selectedMakeupFlow.update { null }
                    emptyStateBinding?.emptyState?.visibility = View.GONE
                    viewBinding.emptyState.visibility = View.VISIBLE
                    (lazyController.value as OptionListAdapter).setSelectedGroup(null)
                    updateEnabled(false)
                }
            }
            R.id.reset, R.id.reset_parameter -> {
                getSelectionViewModel().resetMakeup()
                // After a reset, any reported error is cleared by passing null.
                getStateViewModel().reportError(null)
                // Every reset click replaces the collectStyleSettings coroutine in the view
                // scope; it ends with the view.
                styleSettingsJob?.cancel()
                styleSettingsJob = viewLifecycleOwner.lifecycleScope.launch { collectStyleSettings(this@BaseMakeupStyleFragment) }
            }
            R.id.confirm -> {
                // Render and list refreshes run only when this test passes. The timestamp update
                // and the empty pending-changes submission run on every confirm.
                val hasActiveMakeup = adapter.currentList.any { it.allIntensitiesZero() }
                if (hasActiveMakeup) {
                    with(getSelectionViewModel()) {
                        getRenderRepository().skewMatrixInverse.refreshData()
                        updateRenderer()
                    }
                    getStyleViewModel().refreshMakeupList()
                }
                getSelectionViewModel().updateTimestamp()
                getStateViewModel().pendingChanges.submit(emptyMap())
            }
            R.id.copy_makeup -> {
                // The dialog is added to the parent fragment manager, tagged with its simple class
                // name.
                MakeupCustomDialog().show(parentFragmentManager, MakeupCustomDialog::class.java.simpleName)
            }
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_style, container, false)
        // Tracks the id currently being looked up, so the exception names the first missing view.
        // For example, if both stubs are found but style_placeholder is not, missingId is still
        // style_placeholder when the code throws.
        var missingId = R.id.clear_stub
        val clearStub = ViewBindings.findChildViewById<ViewStub>(view, R.id.clear_stub)
        if (clearStub != null) {
            missingId = R.id.reset_stub
            val resetStub = ViewBindings.findChildViewById<ViewStub>(view, R.id.reset_stub)
            if (resetStub != null) {
                missingId = R.id.style_placeholder
                // The placeholder is only checked for presence and is not stored in the binding.
                if (ViewBindings.findChildViewById<Placeholder>(view, R.id.style_placeholder) != null) {
                    missingId = R.id.confirm
                    val confirmButton = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.confirm)
                    if (confirmButton != null) {
                        missingId = R.id.style_empty_state
                        val emptyState = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.style_empty_state)
                        if (emptyState != null) {
                            missingId = R.id.style_recycler_view
                            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.style_recycler_view)
                            if (recyclerView != null) {
                                missingId = R.id.copy_makeup
                                val copyMakeupButton = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.copy_makeup)
                                if (copyMakeupButton != null) {
                                    // The layout root must be a ConstraintLayout, otherwise this
                                    // cast throws ClassCastException.
                                    val root = view as ConstraintLayout
                                    viewBinding = FilterItemBinding(
                                        root, clearStub, resetStub, confirmButton, emptyState, recyclerView,
                                        copyMakeupButton, 12,
                                    )
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /** The optional header's binding, under the name StyleDetailFragment reads it by. */
    val secondaryBinding get() = headerBinding

    /** The binding, by the getter's name its subclasses and collectors call. */
    @JvmName("viewBindingOf")
    fun getViewBinding() = viewBinding

    /**
     * Subclasses provide the view models. onClick calls these getters fresh on every click.
     */
    abstract fun getStyleViewModel(): BaseMakeupViewModel
    abstract fun getStateViewModel(): BeautyViewModel
    abstract fun getSelectionViewModel(): SelectionViewModel
}
