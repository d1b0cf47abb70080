/*
 * Square row holder for SquareItemAdapter. A tap always selects the tapped bean and has no
 * toggle-off. It stores the bean on the adapter's selection, tells the listener, then moves
 * selectedPosition and rebinds both the old and the new rows.
 */
package app.makeup.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.camera.makeup.commonui.widget.SquareFrameLayout
import makeup.beans.MakeupBean

class SquareItemViewHolder(
    val adapter: SquareItemAdapter,
    val binding: com.google.android.gms.internal.measurement.PairHolder,
) : RecyclerView.ViewHolder(binding.c as SquareFrameLayout), View.OnClickListener {
    init {
        (binding.c as SquareFrameLayout).apply {
            setOnClickListener(this@SquareItemViewHolder)
        }
    }

    override fun onClick(v: View) {
        val pos: Int = absoluteAdapterPosition
        if (pos != RecyclerView.NO_POSITION) {
            val makeupBean = adapter.getItem(pos) as MakeupBean
            adapter.selection?.makeupBean = makeupBean
            // The listener runs before selectedPosition changes, so it still sees the previous
            // position on the adapter.
            adapter.listener?.onItemSelected(adapter.selection, makeupBean)
            val oldPos = adapter.selectedPosition
            adapter.selectedPosition = pos
            adapter.notifyItemChanged(pos)
            // The previous row is rebound so that its selected look goes away. When the same row
            // is tapped again, it is simply notified twice.
            adapter.notifyItemChanged(oldPos)
        }
    }
}
