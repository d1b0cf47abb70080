/*
 * Delegates to the store's moveMediaToAlbum with the target album, media and progress listener,
 * returning its nested media lists as is.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem

//移动媒体
suspend fun GalleryDataLoader.moveMediaToAlbumContinuation(target: AlbumItem, mediaItems: List<MediaItem>, onProgressUpdateListener: MediaUpdateListener): List<List<MediaItem>> {
    return store.moveMediaToAlbum( target, mediaItems, onProgressUpdateListener)
}
