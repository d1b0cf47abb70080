/*
 * Lists one category's makeups in MakeupListAdapter's row layout and marks the row equal to the
 * category's current makeup. setSelectedGroup swaps the category, and select writes the tapped
 * bean back onto it and tells the listener. Both redraw every row, because the old mark's position
 * is not tracked.
 */
package app.makeup.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.faceunity.fu_ui.view.ObjectDelegate
import makeup.MakeupClassBean

/**
 * The makeups of the category chosen in the style panel. A click makes the row the category's
 * makeup and tells the listener; a null category shows no rows.
 */
class OptionListAdapter(context: Context) : RecyclerView.Adapter<OptionListAdapter.Holder>() {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    var listener: ObjectDelegate? = null
    var group: MakeupClassBean? = null
        private set

    fun setSelectedGroup(group: MakeupClassBean?) {
        this.group = group
        notifyDataSetChanged()
    }

    fun select(position: Int) {
        // With no group set, nothing is stored and the listener is not told.
        val group = group ?: return
        val bean = group.makeupList[position]
        group.makeup = bean
        listener?.onItemSelected(group, bean)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = group?.makeupList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = MakeupListAdapter.bindRow(inflater.inflate(2131558761, parent, false))
        return Holder(binding.root).also { holder ->
            binding.root.setOnClickListener {
                // A holder whose row is being removed reports -1, and its click is dropped.
                if (holder.bindingAdapterPosition != -1) select(holder.bindingAdapterPosition)
            }
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val binding = MakeupListAdapter.bindRow(holder.itemView)
        // group is not null here, because without one getItemCount is 0 and no row is bound.
        val bean = group!!.makeupList[position]
        binding.iconView.setImageResource(bean.iconResId)
        binding.labelView.text = bean.styleName
        binding.markerView.visibility = if (bean == group?.makeup) View.VISIBLE else View.GONE
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
