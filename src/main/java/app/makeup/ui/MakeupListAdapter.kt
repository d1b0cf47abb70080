package app.makeup.ui

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import makeup.MakeupClassBean
import makeup.sticker.ui.StickerDiffCallback
import selectitem.SelectableItemBinding

/**
 * The style panel's makeup categories. A click goes to the host (FilterItemHandler), which opens
 * the category's options; a category with a makeup chosen shows its ring.
 */
class MakeupListAdapter(
    callback: ViewHostContext,
    diffCallback: DiffUtil.ItemCallback<MakeupClassBean>,
) : BaseSelectionAdapter<MakeupClassBean, MakeupListAdapter.Holder>(callback, diffCallback) {
    /** Whether the rows show the ring of a chosen makeup; the style detail turns it on. */
    var selectable = false

    /** Draws every row again, as after selectable changes. */
    fun refreshItems() = notifyItemRangeChanged(0, itemCount)

    override fun onItemStateChanged(item: MakeupClassBean, position: Int, state: ItemState) {
        if (state != ItemState.NOTHING) {
            notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(this, bindRow((callback as ViewHostContext).inflater().inflate(2131558761, parent, false)))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.binding.iconView.setImageResource(item.iconResId)
        holder.binding.labelView.text = item.title
        holder.binding.markerView.visibility = if (selectable && item.makeup != null) View.VISIBLE else View.GONE
    }

    class Holder(val parent: BaseSelectionAdapter<*, *>, val binding: SelectableItemBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (absoluteAdapterPosition != -1 && bindingAdapterPosition != -1) {
                parent.handleSelection(absoluteAdapterPosition, bindingAdapterPosition)
            }
        }
    }

    companion object {
        val DIFF_CALLBACK = StickerDiffCallback<MakeupClassBean>(9)

        /** The makeup_beauty_item row's views; throws naming the first one missing. */
        fun bindRow(view: View): SelectableItemBinding {
            for (id in 2131363061..2131363064) {
                if (ViewBindings.findChildViewById<View>(view, id) == null) {
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
                }
            }
            return SelectableItemBinding(
                view as ConstraintLayout,
                view.findViewById<ShapeableImageView>(2131363061),
                view.findViewById<ConstraintLayout>(2131363062),
                view.findViewById<ShapeableImageView>(2131363063),
                view.findViewById<AppCompatTextView>(2131363064),
            )
        }
    }
}
