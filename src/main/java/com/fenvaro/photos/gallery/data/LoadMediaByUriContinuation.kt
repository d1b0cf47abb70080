/*
 * Looks up a media item by URI through the store; a null result passes straight through.
 */
package com.fenvaro.photos.gallery.data

import android.net.Uri
import com.fenvaro.photos.gallery.data.bean.MediaItem

// 通过uri加载媒体信息
suspend fun GalleryDataLoader.loadMediaByUriContinuation(uri: Uri): MediaItem? {
    return store.loadMediaByUri(uri)
}
