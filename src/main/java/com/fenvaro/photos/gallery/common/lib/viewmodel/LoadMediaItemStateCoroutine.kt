/*
 * Looks up the state of one held media item with mediaItemStateQuery on a newly built loader, both
 * on the IO dispatcher. The result is stored in itemStateLiveData after leaving the IO block.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.GalleryDataLoader
import com.fenvaro.photos.gallery.data.mediaItemStateQuery
import model.MediaItemHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadMediaItemState(
    galleryViewModel: GalleryViewModel,
    item: MediaItemHolder
) {
    val itemStateLiveData = galleryViewModel.itemStateLiveData
    val mediaRepo = withContext(Dispatchers.IO) { GalleryDataLoader(galleryViewModel.getApplication()) }
    itemStateLiveData.value = withContext(Dispatchers.IO) {
        mediaRepo.mediaItemStateQuery(item)
    }
}
