/*
 * Asks the repository's media store to refresh and returns no result.
 */
package com.fenvaro.photos.gallery.data

class RefreshContinuation(
    private val repository: GalleryDataLoader
) {
    suspend operator fun invoke() {
        repository.mediaStore.refresh()
    }
}
