/*
 * Binds time entries from a caller-owned list into rows of the time layout, each with a
 * Glide-loaded cover, a title and its media count; holders get this adapter, whose
 * SelectionListener is kept in mCallback.
 */
package com.fenvaro.photos.gallery.common.lib.ui.time

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import selection.SelectionListener

import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem

class TimeAdapter(
    val mInflater: LayoutInflater,
    val mItems: ArrayList<TimeLocationItem>, val mCallback: SelectionListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = mItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates TimeViewHolder.
        val timeHolder = holder as TimeViewHolder
        val timeItem = mItems[position]
        // A zero count clears the image, cancelling any pending load so a recycled row does not
        // keep another entry's cover.
        if (timeItem.count != 0) {
            Glide.with(timeHolder.view).load(timeItem.coverItem?.path)
                .centerCrop()
                .into(timeHolder.img)
        } else {
            Glide.with(timeHolder.view).clear(timeHolder.img)
        }
        timeHolder.title.text = timeItem.title
        timeHolder.count.text = timeItem.count.toString()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TimeViewHolder(
            this,
            mInflater.inflate(R.layout.gallery_item_time_location, parent, false)
        )
    }

}
