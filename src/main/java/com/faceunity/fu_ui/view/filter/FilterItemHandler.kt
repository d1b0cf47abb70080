/*
 * Turns list item clicks into view model updates and panel changes. For filters it sends the
 * picked key and value to the view model and marks the item selected. For makeup groups it
 * publishes the group, then inflates and caches the detail panel on first use. It fills the
 * panel's two lists by kind of group and shows the panel over the hidden content. The cached
 * binding and color adapter live on the fragment, so later clicks reuse them instead of
 * rebuilding.
 */
package com.faceunity.fu_ui.view.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.editor.adapter.MixedItemAdapter
import app.makeup.ui.ColorListAdapter
import app.makeup.ui.FilterListAdapter
import app.makeup.ui.ItemState
import app.makeup.ui.OptionListAdapter
import app.makeup.ui.ViewHostContext
import app.ui.model.BeautyLevelValue
import binding.ClearItemBinding
import com.faceunity.fu_ui.view.style.BaseMakeupStyleFragment
import com.faceunity.fu_ui.view.style.CarouselItemDecoration
import com.faceunity.fu_ui.widget.CenterLayoutManager
import kotlinx.coroutines.flow.update
import makeup.MakeupClassBean

/**
 * Handles item clicks for the filter list (type 0) and for the makeup style groups (any other type).
 */
class FilterItemHandler(val type: Int, val owner: Fragment) : ViewHostContext {
    /**
     * Type 0 expects a BaseFilterFragment owner and BeautyLevelValue items. Any other type expects
     * BaseMakeupStyleFragment and MakeupClassBean. A mismatch throws ClassCastException.
     */
    override fun onItemEvent(pos: Int, item: Any): ItemState {
        when (type) {
            0 -> {
                val filter = item as BeautyLevelValue
                val beautyFilterFragment = (owner as BaseFilterFragment)
                val viewModel = beautyFilterFragment.viewModel
                // The parameter goes to the view model before the fragment marks the item, so
                // selection follows the applied value.
                viewModel.updateBeautyParam(filter.key, filter.value)
                beautyFilterFragment.selectFilter(filter, pos, true)
                return ItemState.SELECTED
            }

            else -> {
                val group = item as MakeupClassBean
                val beautyV3Fragment = owner as BaseMakeupStyleFragment
                val selectViewModel = beautyV3Fragment.selectionViewModel
                // Publishes the clicked group as the current makeup before any view work, so
                // observers see it even if inflation throws.
                selectViewModel.selectedMakeupFlow.update { group }

                // A ViewStub can be inflated only once, so the binding is cached on the fragment
                // and this block runs on the first group click only.
                if (beautyV3Fragment.emptyStateBinding == null) {
                    bindEmptyState((beautyV3Fragment.viewBinding.detailStub as ViewStub).inflate()).also {
                        beautyV3Fragment.emptyStateBinding = it
                        it.root.isActivated = beautyV3Fragment.hasShownEmpty
                    }.also {
                        it.primaryList.layoutManager = LinearLayoutManager(beautyV3Fragment.context, LinearLayoutManager.HORIZONTAL, false)
                        it.primaryList.setHasFixedSize(true)
                        // The same dimension gives the primary list the plain margin and three
                        // times it for the other two arguments, e.g. 8 px gives (8, 24, 24).
                        beautyV3Fragment.resources.getDimensionPixelOffset(2131166019).let { margin ->
                            it.primaryList.addItemDecoration(CarouselItemDecoration(margin, margin * 3, margin * 3))
                        }
                        val layoutManager = CenterLayoutManager(LinearLayoutManager.HORIZONTAL)
                        layoutManager.smoothScroll = true
                        // The pending position is half the dimension, e.g. 120 px gives 60.
                        layoutManager.pendingPosition = beautyV3Fragment.resources.getDimensionPixelOffset(2131165288) / 2
                        it.secondaryList.layoutManager = layoutManager
                        beautyV3Fragment.resources.getDimensionPixelOffset(2131166019).also { margin ->
                            it.secondaryList.addItemDecoration(CarouselItemDecoration(margin, 0, 0))
                        }
                        // Back clicks go to the fragment itself, which must implement
                        // View.OnClickListener.
                        it.backButton.setOnClickListener(beautyV3Fragment)
                    }
                }
                beautyV3Fragment.emptyStateBinding?.let {
                    it.titleView.text = group.title
                    // Only the "STICK" key takes the color list plus filter list layout; every
                    // other key uses the shared option adapter.
                    val sticker = group.key == "STICK"
                    if (sticker) {
                        // The list and the title swap: with a makeup set the list shows and the
                        // title hides, without one the reverse.
                        it.secondaryList.visibility = if (group.makeup != null) View.VISIBLE else View.GONE
                        it.titleView.visibility = if (group.makeup != null) View.GONE else View.VISIBLE
                        // The color adapter is built once and kept on the fragment; later sticker
                        // clicks only refresh its data.
                        if (beautyV3Fragment.colorListAdapter == null) {
                            ColorListAdapter(beautyV3Fragment.requireContext(), beautyV3Fragment.objectDelegate).also {
                                beautyV3Fragment.colorListAdapter = it
                            }
                        }
                        beautyV3Fragment.colorListAdapter?.run {
                            // The selected position is the index of the current makeup's key, e.g.
                            // keys [a, b, c] with makeup b gives 1; a null list or no match gives
                            // -1.
                            selectedPosition = group.makeupList?.indexOfFirst { it.key == group.makeup?.key } ?: -1
                            setItems(group.makeupList)
                            this.group = group
                            it.secondaryList.adapter = this
                        }
                        // A fresh filter adapter is attached on every sticker click, bound to this
                        // group.
                        it.primaryList.adapter = FilterListAdapter(beautyV3Fragment.requireContext(), group, beautyV3Fragment.adHelper)
                    } else {
                        // The shared option adapter is attached only when not already in place, so
                        // repeat clicks don't reset the list.
                        if (it.primaryList.adapter !== beautyV3Fragment.lazyController.value) {
                            it.primaryList.adapter = beautyV3Fragment.lazyController.value as OptionListAdapter
                        }
                        (beautyV3Fragment.lazyController.value as OptionListAdapter).setSelectedGroup(group)
                        // The secondary list shows the group's own children first, else the
                        // current makeup's children, else it is cleared and hidden with the title
                        // shown.
                        if (group.hasChildren() && group.children.isNotEmpty()) {
                            it.secondaryList.adapter = MixedItemAdapter(beautyV3Fragment.requireContext(), group, beautyV3Fragment.adHelper)
                            // With the group's children attached, visibility still depends on
                            // whether a makeup is set.
                            it.titleView.visibility = if (group.makeup != null) View.GONE else View.VISIBLE
                            it.secondaryList.visibility = if (group.makeup != null) View.VISIBLE else View.GONE
                        } else if (group.makeup != null && group.makeup?.hasChildren() == true && group.makeup?.children?.isNotEmpty() == true) {
                            it.secondaryList.adapter = MixedItemAdapter(beautyV3Fragment.requireContext(), group.makeup!!, beautyV3Fragment.adHelper)
                            it.titleView.visibility = View.GONE
                            it.secondaryList.visibility = View.VISIBLE
                        } else {
                            it.secondaryList.adapter = null
                            it.secondaryList.visibility = View.GONE
                            it.titleView.visibility = View.VISIBLE
                        }
                    }
                }
                // The content is made INVISIBLE rather than GONE, so it keeps its layout space
                // under the panel.
                beautyV3Fragment.emptyStateBinding?.root?.visibility = View.VISIBLE
                (beautyV3Fragment.viewBinding.contentLayout as ConstraintLayout).visibility = View.INVISIBLE
                beautyV3Fragment.selectionViewModel.updateEnabled(true)
                // Group clicks return NOTHING, unlike the SELECTED of filter clicks.
                return ItemState.NOTHING
            }
        }
    }

    // Looks up the children of the inflated panel; throws if a required view is missing.
    private fun bindEmptyState(view: View): ClearItemBinding {
        // The missing ID moves forward before each lookup, so the exception names the first
        // required view that is absent.
        var missingId = 2131362015
        val backButton = ViewBindings.findChildViewById<View>(view, 2131362015) as AppCompatImageButton?
        if (backButton != null) {
            missingId = 2131362020
            if ((ViewBindings.findChildViewById<View>(view, 2131362020) as Barrier?) != null) {
                missingId = 2131362021
                val primaryList = ViewBindings.findChildViewById<View>(view, 2131362021) as RecyclerView?
                if (primaryList != null) {
                    missingId = 2131362022
                    val secondaryList = ViewBindings.findChildViewById<View>(view, 2131362022) as RecyclerView?
                    if (secondaryList != null) {
                        missingId = 2131362023
                        val titleView = ViewBindings.findChildViewById<View>(view, 2131362023) as AppCompatTextView?
                        if (titleView != null) {
                            // The view is only wrapped once all five children are found; the root
                            // must be a ConstraintLayout.
                            return ClearItemBinding(view as ConstraintLayout, backButton, primaryList, secondaryList, titleView, 19)
                        }
                    }
                }
            }
        }
        // The message uses the resource entry name of the missing ID.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * The inflater comes from the owner fragment, cast by the same type rule as clicks, so a
     * mismatched owner throws here too.
     */
    override fun inflater(): LayoutInflater {
        return when (type) {
            0 -> {
                (owner as BaseFilterFragment).layoutInflater
            }

            else -> {
                (owner as BaseMakeupStyleFragment).layoutInflater
            }
        }
    }
}

/** The style panel's selection view model, as the group clicks read it. */
private val BaseMakeupStyleFragment.selectionViewModel get() = getSelectionViewModel()
