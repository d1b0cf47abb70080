/*
 * Suspends while the store's deleteAlbum handles the given album item.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.AlbumItem

//删除相册
suspend fun GalleryDataLoader.deleteAlbumContinuation(albumItem: AlbumItem) {
    store.deleteAlbum(albumItem)
}
