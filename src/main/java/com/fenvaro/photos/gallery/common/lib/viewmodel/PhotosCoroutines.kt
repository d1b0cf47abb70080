package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.AllMediaQuery
import com.fenvaro.photos.gallery.data.bean.MediaItem
import event.DetailEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import update.MediaListUpdate

/** The photos page's media: every photo and video, newest first, as the media list. */
class EditorDialog(
    private val viewModel: GalleryViewModel,
    private val containAd: Boolean,
    private val animate: Boolean,
    private val timeLineType: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val items = withContext(Dispatchers.IO) { AllMediaQuery(viewModel.repository) }
        val update = MediaListUpdate(items, items, 1)
        GalleryViewModel.prepareMediaList(items, update)
        viewModel.mediaList.value = update
    }
}

/**
 * Hands the photos page's list and the tapped item's place in it to the viewer (select mode's pair
 * in select mode). A null item (the grid's list changed while the viewer is open) hands on the list
 * alone: the viewer keeps its page.
 */
class UpdateSelection(
    private val viewModel: GalleryViewModel,
    private val kind: Int,
    private val item: MediaItem?,
    private val selectMode: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val list = viewModel.mediaList.value?.items ?: emptyList()
        val index = item?.let { list.indexOf(it).coerceAtLeast(0) }
        if (selectMode) {
            DetailEvents.selectMediaList.value = list
            index?.let { DetailEvents.selectPosition.value = it }
        } else {
            DetailEvents.mediaList.value = list
            index?.let { DetailEvents.position.value = it }
        }
    }
}
