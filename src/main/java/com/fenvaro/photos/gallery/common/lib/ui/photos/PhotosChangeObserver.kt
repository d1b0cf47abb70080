/*
 * Observes two LiveData sources for PhotosFragment, chosen by type: type 0 receives a
 * MediaListUpdate and refreshes the adapter, counts, empty view and scroll bar; any other type
 * receives the timeline type as an Int and reloads the data.
 */
package com.fenvaro.photos.gallery.common.lib.ui.photos

import androidx.lifecycle.Observer
import update.MediaListUpdate

class PhotosChangeObserver(
    val fragment: PhotosFragment,
    val type: Int
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (type) {
            0 -> {
                // Throws ClassCastException if a type 0 observer is attached to data of another
                // kind.
                val update = t as MediaListUpdate
                val items = update.items
                fragment.adapter.submitList(items)
                fragment.imageCount = update.imageCount
                fragment.videoCount = update.videoCount
                fragment.setNoPhotosVisible(items.isEmpty())
                fragment.getScrollBar().updateItems(items)
            }
            else -> {
                val intValue: Int = t as Int
                if (fragment.timeLineType != intValue) {
                    fragment.timeLineType = intValue
                }
                // refreshData runs even when the value equals the current timeLineType.
                fragment.refreshData()
            }
        }
    }
}
