/*
 * Holds a row that passes each click to SelectionItemAdapter.handleSelection with both its
 * absolute and its binding position. It starts with no downloading overlay.
 */
package app.makeup.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.FilterItemBinding
import util.parcel.DownloadingBinding

/** A makeup combination's row; downloadingViewBinding is the overlay once its stub is inflated. */
class SelectionItemViewHolder(
    val adapter: SelectionItemAdapter,
    val binding: FilterItemBinding,
) : RecyclerView.ViewHolder(binding.root as ConstraintLayout), View.OnClickListener {
    var downloadingViewBinding: DownloadingBinding? = null

    init {
        (binding.root as ConstraintLayout).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val absolutePosition = absoluteAdapterPosition
        val position = bindingAdapterPosition
        // Both positions must be valid. A row that is being removed or is not yet laid out reports
        // NO_POSITION, and its click is dropped.
        if (absolutePosition != RecyclerView.NO_POSITION && position != RecyclerView.NO_POSITION) {
            adapter.handleSelection(absolutePosition, position)
        }
    }
}
