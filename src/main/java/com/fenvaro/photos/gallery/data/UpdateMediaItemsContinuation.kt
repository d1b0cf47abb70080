/*
 * Hands the updated items and listener to the store's updateMediaItems, returning nothing once it
 * completes.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.MediaItem

//更新媒体文件
suspend fun GalleryDataLoader.updateMediaItemsContinuation(mUpdatedMediaItems: List<MediaItem>, onProgressUpdateListener: MediaUpdateListener) {
    store.updateMediaItems(mUpdatedMediaItems, onProgressUpdateListener)
}
