/*
 * Runs timeLocationQuery for the given item on the IO dispatcher against a newly built loader and
 * writes the answer to timeLocationLiveData. The write happens after withContext returns, so it
 * runs on the caller's dispatcher rather than IO.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.GalleryDataLoader
import com.fenvaro.photos.gallery.data.timeLocationQuery
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadTimeLocationCoroutine(
    galleryViewModel: GalleryViewModel,
    timeLocationItem: TimeLocationItem
) {
    val timeLocationLiveData = galleryViewModel.timeLocationLiveData
    val mediaRepo = withContext(Dispatchers.IO) { GalleryDataLoader(galleryViewModel.getApplication()) }
    timeLocationLiveData.value = withContext(Dispatchers.IO) {
        mediaRepo.timeLocationQuery(timeLocationItem)
    }
}
