/*
 * Applies a new media list to a detail fragment, closing the host activity when the list is null
 * or empty. Otherwise it replaces the fragment's list and refreshes the pager adapter's ids, then
 * finds the saved item by binary search and jumps the pager there without animation. When the
 * index did not move, it refreshes the adapter and either re-plays a changed current item or
 * realigns the pager with mCurrentIndex.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlin.jvm.internal.Lambda
import kotlin.math.abs
import java.util.Collections

class MediaListObserver(private val fragment: BaseDetailFragment) : Lambda<Unit>(1), (List<MediaItem>?) -> Unit {
    override fun invoke(mediaItemList: List<MediaItem>?) {
        if (mediaItemList.isNullOrEmpty()) {
            fragment.activity?.finish()
            return
        }
        // Read before the list is replaced so it can be compared with the item at the same index
        // afterwards.
        val current = fragment.currentItem
        fragment.mMediaItems.clear()
        fragment.mMediaItems.addAll(mediaItemList)
        fragment.mPagerAdapter.refreshIds()
        val previousIndex = fragment.mCurrentIndex
        fragment.mSavedItem?.let { savedItem ->
            val index = Collections.binarySearch(
                mediaItemList,
                savedItem,
                MediaItem.COMPARATOR
            )
            if (index >= 0 && index != fragment.mCurrentIndex) {
                fragment.mCurrentIndex = index
                fragment.mViewPager.setCurrentItem(fragment.mCurrentIndex, false)
            }
        }
        // Runs only when the index is unchanged, for example previous 3 with the saved item found
        // at 3 or not found at all.
        if (abs(previousIndex - fragment.mCurrentIndex) == 0) {
            fragment.mPagerAdapter.notifyDataSetChanged()
            // When the item did not change, the pager page may still differ from mCurrentIndex, so
            // it is moved back without animation.
            if (!compareAndUpdateCurrentItem(current, fragment.currentItem)){
                val currentItem = fragment.mViewPager.currentItem
                val requiredItem = fragment.mCurrentIndex
                if (currentItem != requiredItem) {
                    fragment.mViewPager.setCurrentItem(requiredItem, false)
                }
            }
        }
    }

    /**
     * 比较两个 MediaItem 是否相同，不同时刷新当前显示的媒体项。
     *
     * @param currentItem 当前活动的媒体项
     * @param newItem 新的媒体项
     * @return 是否刷新了当前显示的媒体项
     */
    private fun compareAndUpdateCurrentItem(currentItem: MediaItem?, newItem: MediaItem?): Boolean {
        // A null currentItem always returns false; a null new path counts as matching, so the path
        // is compared only when the new item has one.
        if (currentItem != null) {
            val check = newItem != null &&
                    newItem.id == currentItem.id &&
                    newItem.path?.let { neo -> neo != currentItem.path } != true &&
                    newItem.dateModified == currentItem.dateModified &&
                    newItem.size == currentItem.size &&
                    newItem.width == currentItem.width &&
                    newItem.height == currentItem.height &&
                    newItem.mimeType == currentItem.mimeType &&
                    newItem.orientation == currentItem.orientation
            if (!check) {
                fragment.run {
                    mCurrentIndex = mCurrentIndex
                    // Falls back to the old item when the new index holds nothing.
                    val item = newItem ?: currentItem
                    mSavedItem = item
                    playCurrentItem()
                    onMediaSelected(item)
                }
                return true
            }
        }
        return false
    }
}
