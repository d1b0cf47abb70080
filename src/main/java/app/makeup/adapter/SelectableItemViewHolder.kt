package app.makeup.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.y0_2
import selectitem.SelectableItemBinding

class SelectableItemViewHolder(
    val adapter: SelectionAdapter,
    val binding: SelectableItemBinding,
) : y0_2(binding.root), View.OnClickListener {
    init {
        binding.root.setOnClickListener(this)
    }

    /**
     * handleSelection runs only when both values differ from NO_POSITION. A click while either one
     * is unset does nothing.
     */
    override fun onClick(v: View) {
        val pos: Int = f()
        val sub = c()
        if (pos != RecyclerView.NO_POSITION && sub != RecyclerView.NO_POSITION) {
            adapter.handleSelection(pos, sub)
        }
    }
}
