/*
 * Row holder for EffectItemAdapter that turns taps into a toggling selection. Tapping the selected
 * row clears the category's makeupBean and resets the position to NO_POSITION. Tapping any other
 * row makes it the new choice. The listener is told either way, with the tapped bean, and the old
 * and new rows are rebound so the cover overlay moves.
 */
package app.makeup.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.faceunity.fu_ui.view.ObjectHolder
import makeup.beans.MakeupBean

class EffectItemViewHolder(
    val adapter: EffectItemAdapter,
    val binding: androidx.work.impl.model.f
) : RecyclerView.ViewHolder(binding.x as ConstraintLayout), View.OnClickListener {
    /**
     * Overlay inflated lazily by the adapter on the first selected bind; it stays null until then.
     */
    var coverBinding: ObjectHolder? = null

    init {
        (binding.x as ConstraintLayout).apply {
            setOnClickListener(this@EffectItemViewHolder)
        }
    }

    override fun onClick(v: View) {
        val pos: Int = bindingAdapterPosition
        if (pos != RecyclerView.NO_POSITION) {
            val lookInstance = adapter.currentList[pos] as MakeupBean
            val oldPos = adapter.selectedPosition
            // A second tap on the chosen row deselects it, but the listener below still receives
            // that row's bean.
            if (pos == oldPos) {
                adapter.selection?.makeupBean = null
                adapter.selectedPosition = RecyclerView.NO_POSITION
            } else {
                adapter.selection?.makeupBean = lookInstance
                adapter.selectedPosition = pos
            }
            adapter.listener?.onItemSelected(adapter.selection, lookInstance)
            // Both rows are rebound because both change: one gains the overlay and the other loses
            // it. When the same row is toggled, it is notified twice.
            adapter.notifyItemChanged(pos)
            adapter.notifyItemChanged(oldPos)
        }
    }
}
