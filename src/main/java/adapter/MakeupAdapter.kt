package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.model.BeautyItem
import com.fenvaro.camera.makeup.cam.R
import com.google.android.material.imageview.ShapeableImageView

/**
 * The makeup editor's skin and face-shape lists, behind their clear cell: one cell a slider's icon
 * and name (makeup_beauty_item), the selected one ringed. A tap selects the cell and hands its
 * item to listener.
 */
class MakeupAdapter(val context: Context, val listener: (Any?) -> Unit) :
    ListAdapter<BeautyItem, MakeupAdapter.ItemHolder>(DIFF_CALLBACK) {
    @JvmField var selectedPosition = RecyclerView.NO_POSITION
    /** Set once by the list's fragment; the cells show it as their activated state. */
    var isDarkTheme = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemHolder(LayoutInflater.from(context).inflate(R.layout.makeup_beauty_item, parent, false))

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.isActivated = isDarkTheme
        holder.icon.setImageResource(item.iconRes)
        holder.name.setText(item.nameRes)
        holder.ring.visibility = if (position == selectedPosition) View.VISIBLE else View.GONE
    }

    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        val icon: ShapeableImageView = view.findViewById(R.id.makeup_select_item_icon)
        val ring: View = view.findViewById(R.id.makeup_select_item_selected)
        val name: AppCompatTextView = view.findViewById(R.id.makeup_select_item_name)

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val position = bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            val previous = selectedPosition
            selectedPosition = position
            notifyItemChanged(previous)
            notifyItemChanged(position)
            listener(getItem(position))
        }
    }

    companion object {
        /** Items are refreshed in place (their values), so the same key is the same cell. */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BeautyItem>() {
            override fun areItemsTheSame(oldItem: BeautyItem, newItem: BeautyItem) = oldItem.key == newItem.key
            override fun areContentsTheSame(oldItem: BeautyItem, newItem: BeautyItem) = oldItem == newItem
        }
    }
}
