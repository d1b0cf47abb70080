/*
 * Moves the detail pager to a given item: the item is stored in mSavedItem, found in mMediaItems
 * by binary search, and shown without a scroll animation.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.util.Collections

class CurrentItemSelector(
    private val detail: BaseGalleryDetailFragment
) : (MediaItem?) -> Unit {
    override fun invoke(mItem: MediaItem?) {
        if (mItem != null) {
            detail.mSavedItem = mItem
            // Binary search needs mMediaItems sorted by MediaItem.COMPARATOR; a negative result
            // means not found, and the pager stays where it is.
            val binarySearch = Collections.binarySearch(detail.mMediaItems, mItem, MediaItem.COMPARATOR)
            if (binarySearch >= 0 && binarySearch != detail.mCurrentIndex) {
                detail.mCurrentIndex = binarySearch
                detail.mViewPager.setCurrentItem(detail.mCurrentIndex, false)
            }
        }
    }
}
