package com.fenvaro.photos.gallery.common.lib.ui.time

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.common.lib.R

/** A cell of the places grid: its cover, title and count; a tap hands the adapter's callback its position and item. */
class CityViewHolder(val adapter: CityAdapter, val view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
    val img: ImageView = view.findViewById(R.id.iv_time_location_cover)
    val title: TextView = view.findViewById(R.id.tv_time_location_title)
    val count: TextView = view.findViewById(R.id.tv_time_location_count)

    init {
        view.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val position = bindingAdapterPosition
        if (position in adapter.mItems.indices) adapter.mCallback(position, adapter.mItems[position])
    }
}
