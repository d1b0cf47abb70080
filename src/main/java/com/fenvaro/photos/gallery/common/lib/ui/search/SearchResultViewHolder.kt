package com.fenvaro.photos.gallery.common.lib.ui.search

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.common.lib.R

/** A row of the search results: its kind's icon, its title and its count; a tap hands the result on. */
class SearchResultViewHolder(adapter: SearchResultAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val icon: ImageView = view.findViewById(R.id.search_result_icon)
    val titleView: TextView = view.findViewById(R.id.search_result_title)
    val countView: TextView = view.findViewById(R.id.search_result_count)

    init {
        view.setOnClickListener {
            adapter.searchResults.getOrNull(bindingAdapterPosition)?.let { adapter.clickListener(it) }
        }
    }
}
