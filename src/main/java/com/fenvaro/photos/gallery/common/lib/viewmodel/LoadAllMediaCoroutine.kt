/*
 * Builds a loader and queries all media on the IO dispatcher, then assigns the result to
 * allMediaLiveData once the call resumes outside the IO block.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.AllMediaQuery
import com.fenvaro.photos.gallery.data.GalleryDataLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadAllMediaCoroutine(
    galleryViewModel: GalleryViewModel
) {
    val allMediaLiveData = galleryViewModel.allMediaLiveData
    val mediaRepo = withContext(Dispatchers.IO) { GalleryDataLoader(galleryViewModel.getApplication()) }
    allMediaLiveData.value = withContext(Dispatchers.IO) {
        AllMediaQuery(mediaRepo)
    }
}
