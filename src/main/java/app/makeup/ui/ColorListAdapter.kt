/*
 * Shows makeup colour items as icons with a selected marker and keeps at most one row selected. A
 * tap reaches applySelection through ColorItemViewHolder, which writes the item into the current
 * category's makeup, reports the category and item to the listener, and then redraws the new and
 * old rows. toggleSelection clears the selection instead when it is given the selected row or an
 * out-of-range position. onBindViewHolder reads selectedPosition, so that field is updated before
 * the notify calls.
 */
package app.makeup.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.ListAdapter
import com.faceunity.fu_ui.view.ObjectDelegate
import com.google.android.material.imageview.ShapeableImageView
import database.BackgroundDatabase
import makeup.MakeupBean
import makeup.MakeupClassBean
import makeup.sticker.ui.StickerDiffCallback
import androidx.viewbinding.ViewBindings

class ColorListAdapter(
    context: Context,
    val listener: ObjectDelegate,
) : ListAdapter<MakeupBean, ColorItemViewHolder>(DIFF_CALLBACK) {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * -1 means no row is selected.
     */
    var selectedPosition = -1
    var category: MakeupClassBean? = null
    /** The category under the name the style panel sets it by. */
    var group: MakeupClassBean?
        get() = category
        set(value) { category = value }

    fun setItems(items: List<MakeupBean>?) = submitList(items)

    fun toggleSelection(position: Int) {
        // Example: with row 3 selected, toggleSelection(3) or toggleSelection(-5) clears the mark
        // and sets the category's makeup to null without telling the listener.
        if (position == this.selectedPosition || position < 0 || position >= itemCount) {
            val selected = this.selectedPosition
            this.selectedPosition = -1
            category?.makeup = null
            notifyItemChanged(selected)
        } else {
            applySelection(position)
        }
    }

    fun applySelection(position: Int) {
        val value = getItem(position)
        category?.makeup = value
        this.listener.onItemSelected(category, value)
        // The previous index is saved before it is overwritten so that its marker can be hidden
        // after the new one is shown.
        val selected = this.selectedPosition
        this.selectedPosition = position
        notifyItemChanged(position)
        notifyItemChanged(selected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorItemViewHolder {
        val view = inflater.inflate(2131558772, parent, false)
        // missingId tracks which child lookup is being tried, so the exception names the first
        // view that was not found.
        var missingId = 2131363256
        val selectedView = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363256)
        if (selectedView != null) {
            missingId = 2131363257
            val imageView = ViewBindings.findChildViewById<ShapeableImageView>(view, 2131363257)
            if (imageView != null) {
                val bind = BackgroundDatabase(view as FrameLayout, 27, selectedView, imageView)
                return ColorItemViewHolder(this, bind)
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: ColorItemViewHolder, position: Int) {
        val item = getItem(position)
        // Only the row whose binding position equals selectedPosition shows the marker, and every
        // other row hides it with GONE.
        with(holder.binding) {
            (imageView as ShapeableImageView).setImageResource(item.iconResId)
            (selectedView as AppCompatImageView).visibility =
                if (this@ColorListAdapter.selectedPosition == holder.bindingAdapterPosition) View.VISIBLE else View.GONE
        }
    }

    companion object {
        val DIFF_CALLBACK = StickerDiffCallback<MakeupBean>(12)
    }
}
