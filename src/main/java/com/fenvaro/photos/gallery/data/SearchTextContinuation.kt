package com.fenvaro.photos.gallery.data

import androidx.work.impl.model.d_2
import model.MediaItemHolder

//搜索相关
suspend fun GalleryDataLoader.searchTextContinuation(searchText: String): MediaItemHolder {
    // A new d_2 is built on every call from the store's database, executor and context.
    return d_2(
        store.database, store.executor, store.context
    ).B0(searchText)
}
