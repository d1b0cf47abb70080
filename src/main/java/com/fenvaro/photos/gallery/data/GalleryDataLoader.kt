package com.fenvaro.photos.gallery.data

import android.content.Context
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * The gallery's data loader (the continuations beside it once named it MediaRepository): its
 * queries and updates run on the app's one media store, which the loaders share.
 */
class GalleryDataLoader(context: Context) {
    val store = GalleryMediaStore.getInstance(context.applicationContext)
    val mediaStore get() = store
    val isClosed get() = store.isClosed

    suspend fun refresh() = RefreshContinuation(this)()

    suspend fun updateItems(items: List<MediaItem>, listener: MediaUpdateListener?) =
        store.updateMediaItems(items, listener)
}
