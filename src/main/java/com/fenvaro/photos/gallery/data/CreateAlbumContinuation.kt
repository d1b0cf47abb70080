/*
 * Forwards the album name, media and progress listener to the store's createAlbum and suspends
 * until it returns.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.MediaItem

//创建相册
suspend fun GalleryDataLoader.createAlbumContinuation(newAlbumName: String, mediaItems: List<MediaItem>, onProgressUpdateListener: MediaUpdateListener) {
    store.createAlbum( newAlbumName, mediaItems, onProgressUpdateListener)
}
