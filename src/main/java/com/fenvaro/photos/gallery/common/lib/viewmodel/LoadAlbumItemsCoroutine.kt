/*
 * Loads one album's media on the IO dispatcher and publishes it to the view model's mediaUpdates
 * as a MediaListUpdate. A second, regrouped update follows when containAd is set. Each update
 * pairs a working list with the unchanged query result and goes through prepareMediaList before it
 * is assigned.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.AlbumItemsQuery
import com.fenvaro.photos.gallery.data.GalleryDataLoader
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import update.MediaListUpdate
import gallery.util.GalleryUtils

internal suspend fun loadAlbumItemsCoroutine(
    galleryViewModel: GalleryViewModel,
    item: AlbumItem,
    containAd: Boolean,
    stepLength: Int,
    spanCount: Int
) {
    val mediaRepo = withContext(Dispatchers.IO) { GalleryDataLoader(galleryViewModel.getApplication()) }
    if (mediaRepo.isClosed) return
    val mediaItems = withContext(Dispatchers.IO) { AlbumItemsQuery(mediaRepo, item) }
    // The copy lets prepareMediaList and insertTimeGroups work on a list apart from mediaItems,
    // which every update keeps as its second argument.
    val mediaListCopy =  ArrayList<MediaItem>().apply {
        addAll(mediaItems)
    }
    val mediaListUpdate =
        MediaListUpdate(mediaListCopy, mediaItems, 3)
    GalleryViewModel.prepareMediaList(mediaListCopy, mediaListUpdate)
    galleryViewModel.mediaUpdates.value = mediaListUpdate
    // Observers see two updates here: first the plain list, then the grouped one. An empty album
    // yields only the first.
    if (containAd && mediaListCopy.size > 0) {
        val newMediaListCopy = GalleryUtils.insertTimeGroups(stepLength, spanCount, mediaListCopy)
        val newMediaListUpdate =
            MediaListUpdate(newMediaListCopy, mediaItems, 3)
        GalleryViewModel.prepareMediaList(newMediaListCopy, newMediaListUpdate)
        galleryViewModel.mediaUpdates.value = newMediaListUpdate
    }
}
