/*
 * Loads media of one type and publishes it through mediaUpdates in two stages. A plain update is
 * assigned at once. Then, when containAd is set and the result is non-empty, a second update is
 * built from insertTimeGroups using stepLength and spanCount.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.GalleryDataLoader
import com.fenvaro.photos.gallery.data.MediaTypeQuery
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import update.MediaListUpdate
import gallery.util.GalleryUtils

internal suspend fun loadMediaByTypeCoroutine(
    galleryViewModel: GalleryViewModel,
    type: Int,
    containAd: Boolean,
    stepLength: Int,
    spanCount: Int
) {
    val mediaRepo = withContext(Dispatchers.IO) {
        GalleryDataLoader(
            galleryViewModel.getApplication()
        )
    }
    // A closed loader ends the call before any query, so mediaUpdates keeps its earlier value.
    if (mediaRepo.isClosed) return
    val mediaItems = withContext(Dispatchers.IO) {
        MediaTypeQuery(mediaRepo, type)
    }
    val mediaListCopy = ArrayList<MediaItem>().apply {
        addAll(mediaItems)
    }
    val mediaListUpdate =
        MediaListUpdate(mediaListCopy, mediaItems, 3)
    GalleryViewModel.prepareMediaList(mediaListCopy, mediaListUpdate)
    galleryViewModel.mediaUpdates.value = mediaListUpdate
    // mediaItems stays the second argument of both updates, and only the first list differs
    // between them.
    if (containAd && mediaListCopy.size > 0) {
        val newMediaListCopy = GalleryUtils.insertTimeGroups(stepLength, spanCount, mediaListCopy)
        val newMediaListUpdate =
            MediaListUpdate(newMediaListCopy, mediaItems, 3)
        GalleryViewModel.prepareMediaList(newMediaListCopy, newMediaListUpdate)
        galleryViewModel.mediaUpdates.value = newMediaListUpdate
    }
}
