package com.fenvaro.photos.gallery.common.lib.ui.time

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.common.lib.R

/** A row of the time page's lists: its cover, title and count; a tap goes to the adapter's callback. */
class TimeViewHolder(val adapter: TimeAdapter, val view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
    val img: ImageView = view.findViewById(R.id.iv_time_location_cover)
    val title: TextView = view.findViewById(R.id.tv_time_location_title)
    val count: TextView = view.findViewById(R.id.tv_time_location_count)

    init {
        view.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        adapter.mCallback.onItemClick(v, bindingAdapterPosition)
    }
}
