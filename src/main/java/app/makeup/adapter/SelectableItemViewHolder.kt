/*
 * Row holder for SelectionAdapter. A tap on the root passes the absolute and binding positions to
 * the adapter's handleSelection, and it is ignored while either position is NO_POSITION, for
 * instance before binding or during list changes.
 */
package app.makeup.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import selectitem.SelectableItemBinding

class SelectableItemViewHolder(
    val adapter: SelectionAdapter,
    val binding: SelectableItemBinding,
) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
    init {
        binding.root.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val pos: Int = absoluteAdapterPosition
        val sub = bindingAdapterPosition
        if (pos != RecyclerView.NO_POSITION && sub != RecyclerView.NO_POSITION) {
            adapter.handleSelection(pos, sub)
        }
    }
}
