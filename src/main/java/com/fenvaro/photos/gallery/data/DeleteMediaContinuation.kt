/*
 * Passes the whole media list to the store's deleteMedia in one suspending call.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.MediaItem

//删除媒体
suspend fun GalleryDataLoader.deleteMediaContinuation(mediaList: List<MediaItem>) {
    store.deleteMedia(mediaList)
}
