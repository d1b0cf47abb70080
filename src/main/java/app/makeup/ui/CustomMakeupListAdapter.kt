/*
 * Lists custom makeup entries with a name label, a tint chosen by position and a selected marker.
 * Rows are built by MakeupItemViewHolder, which reports taps to the MakeupItemSelectListener, then
 * calls updateSelection, and opens a confirmation dialog on a long press. The listener also
 * supplies the inflater used for each row. selectedPosition is shared state read by
 * onBindViewHolder, so a row's marker changes only when notifyItemChanged rebinds that row.
 */
package app.makeup.ui

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import clearitem.ClearItemBinding
import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean
import com.faceunity.fu_ui.view.style.MakeupItemSelectListener
import com.google.android.material.imageview.ShapeableImageView
import makeup.sticker.ui.StickerDiffCallback
import androidx.viewbinding.ViewBindings

class CustomMakeupListAdapter(
    val listener: MakeupItemSelectListener,
) : ListAdapter<MakeupCustomBean, MakeupItemViewHolder>(DIFF_CALLBACK) {
    /**
     * A list position, or -1 for none; it is compared with the bind position, not with an item.
     */
    var selectedPosition = -1

    /**
     * Passing the current value does nothing. Otherwise notifyItemChanged is called for the new
     * row and the old row, skipping whichever is -1.
     */
    fun updateSelection(selected: Int) {
        if (this.selectedPosition != selected) {
            val previous = this.selectedPosition
            this.selectedPosition = selected
            if (selected != -1) {
                notifyItemChanged(selected)
            }
            if (previous != -1) {
                notifyItemChanged(previous)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MakeupItemViewHolder {
        val view = listener.inflater().inflate(2131558768, parent, false)
        // Each lookup first records its ID in missingId, so a failed lookup throws with that
        // view's resource name.
        var missingId = 2131362263
        val imageView1 = ViewBindings.findChildViewById<ShapeableImageView>(view, 2131362263)
        if (imageView1 != null) {
            missingId = 2131362264
            val actionButton = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362264)
            if (actionButton != null) {
                missingId = 2131362265
                val imageView = ViewBindings.findChildViewById<ShapeableImageView>(view, 2131362265)
                if (imageView != null) {
                    missingId = 2131362266
                    val textView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362266)
                    if (textView != null) {
                        val bind = ClearItemBinding(view as ConstraintLayout, imageView1, actionButton, imageView, textView)
                        return MakeupItemViewHolder(this, bind)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: MakeupItemViewHolder, position: Int) {
        val item = getItem(position)
        // isSelected compares selectedPosition with the bind argument, and clearIcon is shown only
        // for that row.
        val isSelected = this.selectedPosition == position
        with(holder.binding) {
            (clearLabel as AppCompatTextView).text = item.name
            (clearIcon as ShapeableImageView).visibility = if (isSelected) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Colours cycle by position through the five COLORS entries: position 7 gives 7 % 5 =
            // 2, the third colour, which is applied both as the label tint and as badgeA's
            // background.
            val color = COLORS[position % COLORS.size].toInt()
            (clearLabel as AppCompatTextView).backgroundTintList = ColorStateList.valueOf(color)
            (badgeA as ShapeableImageView).setBackgroundColor(color)
        }
    }

    companion object {
        val DIFF_CALLBACK = StickerDiffCallback<MakeupCustomBean>(11)
        /**
         * The values are held as Long because literals above 0x7FFFFFFF do not fit in an Int;
         * toInt() keeps the low 32 bits, which gives the packed ARGB colour int.
         */
        val COLORS = longArrayOf(0xFFE6ACAC, 0xFFFBD294, 0xFFB5C0A5, 0xFF83BFD5, 0xFFD1BDF0)
    }
}
