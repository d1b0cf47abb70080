/*
 * Delegates to the store's createAlbumWithResult and returns its nested media lists unchanged,
 * suspending until the store finishes.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.MediaItem

//创建相册
suspend fun GalleryDataLoader.createAlbumWithResultContinuation(newAlbumName: String, mediaItems: List<MediaItem>, onProgressUpdateListener: MediaUpdateListener): List<List<MediaItem>> {
    return store.createAlbumWithResult( newAlbumName, mediaItems, onProgressUpdateListener)
}
