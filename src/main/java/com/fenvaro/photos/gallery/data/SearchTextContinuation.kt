/*
 * Runs a text search on the store's mediaSearchDao and returns its holder.
 */
package com.fenvaro.photos.gallery.data

import model.MediaItemHolder

//搜索相关
suspend fun GalleryDataLoader.searchTextContinuation(searchText: String): MediaItemHolder {
    return store.mediaSearchDao.searchText(searchText)
}
