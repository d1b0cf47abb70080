/*
 * On a tap, reports the tapped filter item and its category to the adapter's listener, then moves
 * the adapter's selection to that item, or clears the selection for the original item.
 */
package app.makeup.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.model.MakeupFilterItemBinding

class FilterItemViewHolder(
    val adapter: FilterListAdapter,
    val binding: MakeupFilterItemBinding,
) : RecyclerView.ViewHolder(binding.root as ConstraintLayout), View.OnClickListener {
    init {
        (binding.root as ConstraintLayout).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val position = absoluteAdapterPosition
        if (position != -1) {
            this.adapter.run {
                val previous = this.selectedPosition
                val category = this.category
                val item = category.items[position]
                this.listener.onItemSelected(category, item)
                // An item flagged isOriginal is reported but never left marked, so selecting it
                // sets the selection to -1.
                val index = if (item.isOriginal) {
                    -1
                } else {
                    position
                }
                selectedPosition = index
                // The previous row is redrawn too so that its marker disappears.
                notifyItemChanged(previous)
                notifyItemChanged(index)
            }
        }
    }
}
