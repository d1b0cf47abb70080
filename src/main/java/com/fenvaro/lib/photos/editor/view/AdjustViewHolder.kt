package com.fenvaro.lib.photos.editor.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.editor.adapter.MosaicAdapter
import app.image.holder.AdjustItem
import com.fenvaro.lib.photos.editor.R

/** A row of the adjust tool's list (MosaicAdapter's adjust layout): its name and its value ring. */
class AdjustViewHolder(@JvmField val adapter: MosaicAdapter, view: View) : RecyclerView.ViewHolder(view),
    View.OnClickListener {
    @JvmField
    val titleView: TextView = view.findViewById(R.id.adjust_title)

    @JvmField
    val progressView: AdjustProgressView = view.findViewById(R.id.adjust_progress)

    init {
        view.setOnClickListener(this)
    }

    /** A tap highlights the row (the adapter's borderColor in this layout) and hands it to the adjust tool. */
    override fun onClick(v: View) {
        val position = bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val previous = adapter.borderColor
        adapter.borderColor = position
        adapter.notifyItemChanged(previous)
        adapter.notifyItemChanged(position)
        (adapter.onItemClickAdapter as AdjustFragment?)?.selectItem(position, adapter.items!![position] as AdjustItem)
    }

    companion object {
        /** The adapter's view type for adjust rows (neither mosaic nor tab). */
        @JvmField
        val itemType = 2
    }
}
