/*
 * Passes the updated media items and the listener to the media store's updateMediaItems, which
 * receives the listener for its callbacks.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.MediaItem

class UpdateProgressContinuation(
    private val repository: GalleryDataLoader,
    private val updatedMediaItems: List<MediaItem>,
    private val onProgressUpdateListener: MediaUpdateListener
) {
    suspend operator fun invoke() {
        repository.mediaStore.updateMediaItems(
            updatedMediaItems,
            onProgressUpdateListener
        )
    }
}
