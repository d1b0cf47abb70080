/*
 * Hands changed media items and an optional listener to a new loader's updateItems.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.GalleryDataLoader
import com.fenvaro.photos.gallery.data.MediaUpdateListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun updateMediaItemsCoroutine(
    viewModel: GalleryViewModel,
    updatedMediaItems: List<MediaItem>,
    listener: MediaUpdateListener?
) {
    val mediaRepo = withContext(Dispatchers.IO) { GalleryDataLoader(viewModel.getApplication()) }
    if (mediaRepo.isClosed) return
    // Only the loader's construction runs on IO, so updateItems is called on the caller's
    // dispatcher. A closed loader skips the call entirely.
    mediaRepo.updateItems(updatedMediaItems, listener)
}
