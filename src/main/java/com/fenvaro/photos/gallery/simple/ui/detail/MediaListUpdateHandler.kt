/*
 * Applies a new media list to the owner. Null or empty finishes the activity; otherwise the items
 * are replaced and the ids refreshed before notifying the adapter.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import com.fenvaro.photos.gallery.data.bean.MediaItem

class MediaListUpdateHandler(private val owner: MediaDetailFragment) : Function1<List<MediaItem>?, Unit> {

    override fun invoke(mediaItems: List<MediaItem>?) {
        if (mediaItems.isNullOrEmpty()) {
            owner.activity?.finish()
        } else {
            owner.mMediaItems.clear()
            owner.mMediaItems.addAll(mediaItems)
            owner.mPagerAdapter.refreshIds()
            owner.mPagerAdapter.notifyDataSetChanged()
        }
    }

}
