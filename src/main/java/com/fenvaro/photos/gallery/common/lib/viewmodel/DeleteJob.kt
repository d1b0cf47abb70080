package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The media list's delete where no system request is needed (MultiHandler.onMediaDelete): the
 * items go to the recycle bin and leave the list shown. completion is the launch's, unused here.
 */
class DeleteJob(
    private val viewModel: GalleryViewModel,
    private val items: List<MediaItem>,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = moveToTrash(viewModel, ArrayList(items))
}
