/*
 * Forwards each tap on a colour row to ColorListAdapter.applySelection with the row's current
 * position.
 */
package app.makeup.ui

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import database.BackgroundDatabase

class ColorItemViewHolder(
    val adapter: ColorListAdapter,
    val binding: BackgroundDatabase,
) : RecyclerView.ViewHolder(binding.root as FrameLayout), View.OnClickListener {
    init {
        (binding.root as FrameLayout).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val position = absoluteAdapterPosition
        // -1 is RecyclerView.NO_POSITION, as during removal or a pending layout, so such taps are
        // dropped.
        if (position != -1) {
            this.adapter.applySelection(position)
        }
    }
}
