package com.fenvaro.photos.gallery.common.lib.ui.detail

import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Takes the items that an operation moved away (trash, restore, another album, deleted) off the
 * detail pages; the screen closes once none is left.
 */
class DetailResultObserver(private val fragment: BaseGalleryDetailFragment) : (List<MediaItem>) -> Unit {
    override fun invoke(value: List<MediaItem>) {
        if (!fragment.mMediaItems.removeAll(value.toSet())) return
        if (fragment.mMediaItems.isEmpty()) {
            fragment.activity?.finish()
            return
        }
        fragment.mCurrentIndex = fragment.mCurrentIndex.coerceAtMost(fragment.mMediaItems.size - 1)
        fragment.mPagerAdapter.notifyDataSetChanged()
        fragment.onMediaSelected(fragment.currentItem)
    }
}
