/*
 * Holds one bound row and sends taps to the adapter's handleSelection with both the absolute and
 * the binding position, skipping the tap while either one is -1 (RecyclerView.NO_POSITION), as
 * happens during a pending layout update.
 */
package app.makeup.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import selectitem.SelectableItemBinding

class SelectableHolder(
    val parent: SelectableAdapter,
    val binding: SelectableItemBinding
) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

    init {
        binding.root.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val bindingPosition = absoluteAdapterPosition
        val position = bindingAdapterPosition
        if (bindingPosition != -1 && position != -1) {
            parent.handleSelection(bindingPosition, position)
        }
    }


}
