/*
 * Shows FilterState rows and shares a selection with other adapters through a required
 * SelectionTracker. On construction it registers under a random providerKey. Any item state change
 * is reported to the tracker as a selection with that key. On bind, a row shows its marker only
 * when the tracker's selection belongs to this adapter and has the same key. onCreateViewHolder
 * finds the four child views by hand and fails with the name of the first one missing.
 */
package app.makeup.adapter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.makeup.ui.BaseSelectionAdapter
import app.makeup.ui.ItemState
import app.makeup.ui.SelectionTracker
import com.fenvaro.camera.makeup.cam.subfragments.FragmentDelegate
import com.google.android.material.imageview.ShapeableImageView
import makeup.beans.FilterState
import makeup.sticker.ui.StickerDiffCallback
import selectitem.SelectableItemBinding
import androidx.viewbinding.ViewBindings
import java.util.UUID

class SelectionAdapter(
    callback: FragmentDelegate,
    val selectionTracker: SelectionTracker,
) : BaseSelectionAdapter<Any, RecyclerView.ViewHolder>(callback, DIFF_CALLBACK), ItemMatcher {

    companion object {
        val DIFF_CALLBACK = StickerDiffCallback<Any>(17)
    }

    /**
     * The key is random for each instance, so two filter lists never claim each other's selection.
     */
    val providerKey = UUID.randomUUID().toString()

    /**
     * The adapter goes into the map for key lookup and into the tracker's list.
     */
    init {
        selectionTracker.adaptersByKey[providerKey] = this
        selectionTracker.adapters.add(this)
    }

    /**
     * Linear search by key that returns NO_POSITION when no row matches.
     */
    override fun indexOfItem(item: Any?): Int {
        item as FilterState
        for ((i, filterState) in currentList.withIndex()) {
            if ((filterState as FilterState).key == item.key) return i
        }
        return RecyclerView.NO_POSITION
    }

    /**
     * Two filters count as the same when their keys are equal, whatever other fields differ.
     */
    override fun isSameItem(a: Any?, b: Any?): Boolean {
        return (a as FilterState).key == (b as FilterState).key
    }

    /**
     * The selected flag is ignored. The matching row is rebound so that onBindViewHolder reads the
     * tracker's selection again.
     */
    override fun selectItem(item: Any?, selected: Boolean) {
        item as FilterState
        val index: Int = currentList.indexOfFirst { (it as FilterState).key == item.key }
        if (index > RecyclerView.NO_POSITION) notifyItemChanged(index)
    }

    /**
     * The state value is not inspected; every change counts as selecting this item under this
     * adapter's key.
     */
    override fun onItemStateChanged(item: Any, position: Int, state: ItemState) {
        selectionTracker.select(item as FilterState, providerKey)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = (callback as FragmentDelegate).inflater().inflate(2131558760, parent, false)
        // Id reported when a required child view is missing
        var missingId = 2131363061
        val textureView = ViewBindings.findChildViewById<View>(view, 2131363061) as ShapeableImageView?
        if (textureView != null) {
            // missingId always holds the id being looked up next, so the thrown message names the
            // first absent view.
            missingId = 2131363062
            val markerView = ViewBindings.findChildViewById<View>(view, 2131363062) as ConstraintLayout?
            if (markerView != null) {
                missingId = 2131363063
                val iconView = ViewBindings.findChildViewById<View>(view, 2131363063) as ShapeableImageView?
                if (iconView != null) {
                    missingId = 2131363064
                    val labelView = ViewBindings.findChildViewById<View>(view, 2131363064) as AppCompatTextView?
                    if (labelView != null) {
                        val binding = SelectableItemBinding(
                            view as ConstraintLayout,
                            textureView,
                            markerView,
                            iconView,
                            labelView
                        )
                        return SelectableItemViewHolder(this, binding)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder: SelectableItemViewHolder = holder as SelectableItemViewHolder
        val filterState: FilterState = getItem(position) as FilterState
        val binding: SelectableItemBinding = itemHolder.binding
        // Every field is reassigned on each bind because holders are reused across filters.
        binding.iconView.setImageResource(filterState.iconRes)
        binding.labelView.apply {
            setText(filterState.name)
            setBackgroundResource(filterState.previewRes)
        }
        binding.textureView.setImageResource(filterState.texture)

        val selectedPair = itemHolder.adapter.selectionTracker.selected

        val selected = when {
            // If the selection pair's key is another adapter's, the row stays unmarked even when
            // the keys match. For example, a selection of (otherKey, X) with X.key equal to this
            // row's key still gives false.
            selectedPair == null -> false
            selectedPair.first != itemHolder.adapter.providerKey -> false
            else -> when (val matcher = itemHolder.adapter.selectionTracker.adaptersByKey[itemHolder.adapter.providerKey]) {
                null -> false
                else -> matcher.isSameItem(selectedPair.second, filterState)
            }
        }
        binding.markerView.apply {
            visibility = if (selected) View.VISIBLE else View.GONE
        }
    }


}
