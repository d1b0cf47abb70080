package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import update.MediaListUpdate

/**
 * Once media were deleted (MultiHandler.onMediaDeleted): newList, what is left of oldList, is posted
 * as the media list shown, of the same type. completion is the launch's, unused here.
 */
class DataPostJob(
    private val viewModel: GalleryViewModel,
    oldList: List<MediaItem>,
    private val newList: List<MediaItem>,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val type = viewModel.mediaUpdates.value?.type ?: return
        val update = MediaListUpdate(newList, newList, type)
        GalleryViewModel.prepareMediaList(newList, update)
        viewModel.mediaUpdates.value = update
    }
}
