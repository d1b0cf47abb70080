package app.makeup.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.y0_2
import com.fenvaro.camera.makeup.commonui.widget.SquareFrameLayout
import makeup.beans.MakeupBean

class SquareItemViewHolder(
    val adapter: SquareItemAdapter,
    val binding: androidx.work.impl.model.b_2,
) : y0_2(binding.c as SquareFrameLayout), View.OnClickListener {
    init {
        (binding.c as SquareFrameLayout).apply {
            setOnClickListener(this@SquareItemViewHolder)
        }
    }

    /**
     * Unlike the effect list, tapping the already selected item keeps it selected. The listener is
     * called before selectedPosition moves, and oldPos may equal pos or be NO_POSITION.
     */
    override fun onClick(v: View) {
        val pos: Int = f()
        if (pos != RecyclerView.NO_POSITION) {
            val makeupBean = adapter.H(pos) as MakeupBean
            adapter.selection?.makeupBean = makeupBean
            adapter.listener.onItemSelected(adapter.selection, makeupBean)
            val oldPos = adapter.selectedPosition
            adapter.selectedPosition = pos
            adapter.p(pos)
            adapter.p(oldPos)
        }
    }
}
