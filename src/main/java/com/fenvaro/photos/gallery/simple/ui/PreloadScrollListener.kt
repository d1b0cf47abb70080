package com.fenvaro.photos.gallery.simple.ui

import android.util.SparseArray
import androidx.recyclerview.widget.RecyclerView
import media.adapter.BaseMediaAdapter

/**
 * The media list's pools of ready holders, by view type; BaseMediaAdapter takes holders from the
 * end of a pool before it asks holderFactory for a new one.
 */
class PreloadScrollListener(@JvmField val holderFactory: BaseMediaAdapter) : RecyclerView.OnScrollListener() {
    class HolderPool {
        @JvmField
        var count = 0
        @JvmField
        val holders = ArrayList<RecyclerView.ViewHolder?>()
    }

    @JvmField
    var preloadEnabled = false
    @JvmField
    val viewHolderPools = SparseArray<HolderPool>()

    /** Follows the list's scrolling from the first holder it creates. */
    fun checkScrollPosition(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(this)
        recyclerView.addOnScrollListener(this)
    }
}
