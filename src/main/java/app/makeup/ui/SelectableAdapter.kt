/*
 * Lists beauty level values whose selection is shared across several adapters through one
 * SelectionTracker. Each instance registers itself with the tracker under a random key when it is
 * built. A change reported through onItemStateChanged tells the tracker which item and which
 * adapter key now own the selection. Binding shows the marker only when the tracker's selection
 * belongs to this adapter's key and matches the row by key. indexOfItem, selectItem and isSameItem
 * let the tracker find and refresh rows by comparing keys rather than object identity.
 */
package app.makeup.ui

import androidx.viewbinding.ViewBindings
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView
import java.util.UUID
import makeup.sticker.ui.StickerDiffCallback
import app.ui.model.BeautyLevelValue
import app.makeup.adapter.ItemMatcher
import selectitem.SelectableItemBinding

class SelectableAdapter(
    callback: ViewHostContext,
    val selectionTracker: SelectionTracker
) : BaseSelectionAdapter<BeautyLevelValue, SelectableHolder>(callback, DIFF_CALLBACK), ItemMatcher {

    /**
     * Random per instance, so two adapters over the same data still keep separate selections in
     * the tracker.
     */
    val selectionKey = UUID.randomUUID().toString()

    init {
        // Registration happens during construction and this class never removes the entry, so the
        // tracker keeps referring to this adapter.
        selectionTracker.adaptersByKey[selectionKey] = this
        selectionTracker.adapters.add(this)
    }

    override fun onItemStateChanged(item: BeautyLevelValue, position: Int, state: ItemState) {
        // Every state change is forwarded as a selection owned by this adapter's key, and the
        // tracker decides what that means for the other adapters.
        selectionTracker.select(item, selectionKey)
    }

    /**
     * Linear scan that returns the first index whose key equals the given item's key; it returns
     * -1 for an empty list or no match, and throws if key is not a BeautyLevelValue.
     */
    override fun indexOfItem(key: Any?): Int {
        val data: List<BeautyLevelValue> = currentList
        for ((i, t) in data.withIndex()) {
            if (t.key == (key as BeautyLevelValue).key) {
                return i
            }
        }
        return -1
    }

    /**
     * How a row looks comes from the tracker at bind time, so this only rebinds the first row
     * whose key matches; the selected flag does not change what is drawn.
     */
    override fun selectItem(key: Any?, selected: Boolean) {
        val data: List<BeautyLevelValue> = currentList
        val index = data.indexOfFirst { it.key.equals((key as BeautyLevelValue).key) }
        if (index > -1) {
            notifyItemChanged(index)
        }
    }

    /**
     * Items count as the same when their keys are equal; either argument of another type throws
     * ClassCastException.
     */
    override fun isSameItem(o: Any?, other: Any?): Boolean {
        return (o as BeautyLevelValue).key.equals((other as BeautyLevelValue).key)
    }

    override fun onBindViewHolder(holder: SelectableHolder, position: Int) {
        val data = getItem(position)
        holder.binding.iconView.setImageResource(data.thumbRes)
        holder.binding.labelView.apply {
            setText(data.nameRes)
            setBackgroundResource(data.colorRes)
        }
        holder.binding.textureView.setImageResource(data.filterRes)
        val tracker = holder.parent.selectionTracker
        val providerKey = holder.parent.selectionKey
        val selection = tracker.selected
        // only the provider owning the current selection marks an item
        val selected = if (selection != null && selection.first == providerKey) {
            val provider = tracker.adaptersByKey[providerKey]
            provider != null && provider.isSameItem(selection.second, data)
        } else {
            false
        }
        holder.binding.markerView.visibility =
            if (selected) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableHolder {
        // Inflates through the host context's inflater with attachToRoot false, so RecyclerView
        // attaches the view itself.
        val inflater = (callback as ViewHostContext).inflater()
        val view = inflater.inflate(2131558761, parent, false)
        // missingId always holds the id being checked, so if a lookup fails the exception names
        // the first child that was not found.
        var missingId = 2131363061
        val badge = ViewBindings.findChildViewById<View>(view, 2131363061) as ShapeableImageView?
        if (badge != null) {
            missingId = 2131363062
            val selectedLayout = ViewBindings.findChildViewById<View>(view, 2131363062) as ConstraintLayout?
            if (selectedLayout != null) {
                missingId = 2131363063
                val icon = ViewBindings.findChildViewById<View>(view, 2131363063) as ShapeableImageView?
                if (icon != null) {
                    missingId = 2131363064
                    val name = ViewBindings.findChildViewById<View>(view, 2131363064) as AppCompatTextView?
                    if (name != null) {
                        // This is reached only after all four children are found, in the order
                        // they were checked.
                        val binding = SelectableItemBinding(view as ConstraintLayout, badge, selectedLayout, icon, name)
                        return SelectableHolder(this, binding)
                    }
                }
            }
        }
        // A layout without a required child fails at once when the holder is created, not later
        // during binding.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        val DIFF_CALLBACK = StickerDiffCallback<BeautyLevelValue>(6)
    }
}
