package app.makeup.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.model.BeautyItem
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.view.beauty.BaseBeautyFragment

/**
 * The beauty panel's list (BaseBeautyFragment): kind 0 the skin sliders, kind 1 the face shape.
 * A cell shows a slider's icon and name; a tap selects it and the panel's seek bar shows its
 * value. While the panel's beauty is off (itemsEnabled false) the cells are disabled.
 */
class BeautyPanelAdapter(
    val context: Context,
    val fragment: BaseBeautyFragment,
    val kind: Int,
) : ListAdapter<BeautyItem, BeautyPanelAdapter.Holder>(DIFF_CALLBACK) {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    /** The selected cell, -1 for none. */
    var selectedPosition = -1
    var itemsEnabled = true

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: AppCompatImageView = view.findViewById(R.id.beauty_panel_item_icon)
        val name: AppCompatTextView = view.findViewById(R.id.beauty_panel_item_name)
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BeautyItem>() {
            override fun areItemsTheSame(oldItem: BeautyItem, newItem: BeautyItem) = oldItem.key == newItem.key
            override fun areContentsTheSame(oldItem: BeautyItem, newItem: BeautyItem) = oldItem == newItem
        }
    }

    /** The slider at position, or null for none (-1) or a position past the list. */
    fun getPanelDefaultResource(position: Int): BeautyItem? = currentList.getOrNull(position)

    /** Hands the list on again after its values were refilled in place; the selection stays. */
    fun refreshItems() = submitList(currentList.toList())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(inflater.inflate(R.layout.beauty_panel_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.icon.setImageResource(item.iconRes)
        holder.name.setText(item.nameRes)
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.isEnabled = itemsEnabled
        holder.itemView.setOnClickListener {
            val clicked = holder.bindingAdapterPosition
            if (clicked == RecyclerView.NO_POSITION || clicked == selectedPosition) return@setOnClickListener
            val previous = selectedPosition
            selectedPosition = clicked
            if (previous != -1) notifyItemChanged(previous)
            notifyItemChanged(clicked)
            fragment.refreshSeekBar()
        }
    }
}
