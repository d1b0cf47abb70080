/*
 * Delegates to the store's updateMedia with a progress listener and returns the list the store
 * produces.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.MediaItem

//媒体信息更新
suspend fun GalleryDataLoader.updateMediaContinuation(mediaItems: List<MediaItem>, onProgressUpdateListener: MediaUpdateListener): List<MediaItem> {
    return store.updateMedia(  mediaItems, onProgressUpdateListener)
}
