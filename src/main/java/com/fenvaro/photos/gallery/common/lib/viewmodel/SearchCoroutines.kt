package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.GalleryDataLoader
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.searchTextContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.curve.CurvePoints
import app.dispatch3.ActionDispatcher

/** The places and labels that hold the text, each with its media. */
internal suspend fun searchMedia(viewModel: GalleryViewModel, text: String) {
    viewModel.searchResults.value = withContext(Dispatchers.IO) {
        viewModel.repository.store.mediaSearchDao.searchGroups(text)
    }
}

/** All media that hold the text, with their count. */
internal suspend fun searchCount(viewModel: GalleryViewModel, text: String) {
    viewModel.currentResult.value = withContext(Dispatchers.IO) { viewModel.repository.searchTextContinuation(text) }
}

/** The time groups and the place groups of the home screen's time and location page. */
internal suspend fun loadTimeLocationsCoroutine(viewModel: GalleryViewModel) {
    val loader = withContext(Dispatchers.IO) { viewModel.repository }
    viewModel.timeLocations.value = withContext(Dispatchers.IO) { timeLocationGroups(loader, 1) }
    viewModel.cityLocations.value = withContext(Dispatchers.IO) { timeLocationGroups(loader, 0) }
}

/** Type 0 groups all media by the places the store gives, other types as ActionDispatcher does. */
internal fun timeLocationGroups(loader: GalleryDataLoader, type: Int): List<TimeLocationItem> =
    if (type == 0) CurvePoints(ArrayList<Any?>(loader.store.queryAllMedia())).groupByLocation()
    else ActionDispatcher(loader.store, 0x1a).collectLocationItems()
