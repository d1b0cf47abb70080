package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.GalleryDataLoader
import com.fenvaro.photos.gallery.data.MediaSearchDao
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import state.OperationState
import update.MediaListUpdate

/** Publishes the media of the store's query (MediaSearchDao.RECYCLED or PRIVATE) of a type as the media list. */
private suspend fun loadStateMedia(viewModel: GalleryViewModel, where: String, type: Int) {
    val items = withContext(Dispatchers.IO) {
        viewModel.repository.store.queryMedia(where).filter { MediaSearchDao.isOfType(it, type) }
    }
    val update = MediaListUpdate(items, items, 3)
    GalleryViewModel.prepareMediaList(items, update)
    viewModel.mediaUpdates.value = update
}

/** Takes the items off the media list shown, and tells that the operation is done. */
private fun dropFromList(viewModel: GalleryViewModel, items: List<MediaItem>) {
    viewModel.mediaUpdates.value?.let {
        val left = it.items - items.toSet()
        val update = MediaListUpdate(left, left, it.type)
        GalleryViewModel.prepareMediaList(left, update)
        viewModel.mediaUpdates.value = update
    }
    viewModel.operationState.value = OperationState(3)
}

/** The recycle bin's media of the type (1 all, 2 photos, 4 videos). */
class LoadRecycleBinMediaCoroutine(
    private val viewModel: GalleryViewModel,
    private val type: Int,
    private val containAd: Boolean,
    private val stepLength: Int,
    private val spanCount: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadStateMedia(viewModel, MediaSearchDao.RECYCLED, type)
}

/** The private area's media of the type. */
class LoadPrivateMediaCoroutine(
    private val viewModel: GalleryViewModel,
    private val type: Int,
    private val containAd: Boolean,
    private val stepLength: Int,
    private val spanCount: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadStateMedia(viewModel, MediaSearchDao.PRIVATE, type)
}

/** Once the restore is granted: the items go back to their albums. */
class ApplyRestoreResultCoroutine(
    private val items: List<MediaItem>,
    private val viewModel: GalleryViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val restored = ArrayList(items)
        withContext(Dispatchers.IO) { viewModel.repository.store.restoreMedia(restored) }
        viewModel.operationState.value = OperationState(3)
    }
}

/** Once the restore is granted: the restored items leave the recycle bin's list. */
class UpdateRestoreRecordsCoroutine(
    private val viewModel: GalleryViewModel,
    private val items: List<MediaItem>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = dropFromList(viewModel, ArrayList(items))
}

/** Once the deletion is granted: the items are deleted for good and leave the list. */
class ApplyDeleteResultCoroutine(
    private val viewModel: GalleryViewModel,
    private val items: List<MediaItem>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        RemoveRecycleBinMediaCoroutine(viewModel, items, viewModel.repository)(scope)
}

/** Deletes the recycle bin's items for good; they leave the list. */
class RemoveRecycleBinMediaCoroutine(
    private val viewModel: GalleryViewModel,
    private val items: List<MediaItem>,
    private val repository: GalleryDataLoader
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val removed = ArrayList(items)
        withContext(Dispatchers.IO) { repository.store.deleteMedia(removed) }
        dropFromList(viewModel, removed)
    }
}

/** Deletes the private area's items for good; they leave the list and the callback gets them. */
class DeletePrivateMediaCoroutine(
    private val viewModel: GalleryViewModel,
    private val items: List<MediaItem>,
    private val repository: GalleryDataLoader,
    private val callback: (Any?) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val removed = ArrayList(items)
        withContext(Dispatchers.IO) { repository.store.deleteMedia(removed) }
        dropFromList(viewModel, removed)
        callback(removed)
    }
}

/** Moves the items into the recycle bin, off the list shown. */
internal suspend fun moveToTrash(viewModel: GalleryViewModel, items: List<MediaItem>) {
    withContext(Dispatchers.IO) { viewModel.repository.store.recycleMedia(items) }
    dropFromList(viewModel, items)
}

/** Puts the recycle bin's items back where they were. */
internal suspend fun restoreFromTrash(viewModel: GalleryViewModel, items: List<MediaItem>) {
    withContext(Dispatchers.IO) { viewModel.repository.store.restoreMedia(ArrayList(items)) }
    dropFromList(viewModel, items)
}

/** The detail's move to the private area, once a PIN is set: the items leave the pages; callback gets them. */
fun updatePrivateItems(viewModel: GalleryViewModel, items: List<MediaItem>, callback: (Any?) -> Unit): suspend CoroutineScope.() -> Unit = {
    withContext(Dispatchers.IO) { viewModel.repository.store.hideMedia(ArrayList(items)) }
    viewModel.mResultData.value = items
    callback(items)
}

/** The private detail's changed items: their rows are saved again. */
fun updateItemList(viewModel: GalleryViewModel, items: List<MediaItem>): suspend CoroutineScope.() -> Unit = {
    withContext(Dispatchers.IO) { viewModel.repository.updateItems(ArrayList(items), null) }
}

/** As updateItemList, once the system granted the change of the selected items. */
fun HandleSelectedItems(viewModel: GalleryViewModel, items: List<MediaItem>): suspend CoroutineScope.() -> Unit =
    updateItemList(viewModel, items)

/** The detail's delete for good: the items' files and rows go, and they leave the pages. */
fun removeItems(viewModel: GalleryViewModel, items: List<MediaItem>): suspend CoroutineScope.() -> Unit = {
    withContext(Dispatchers.IO) { viewModel.repository.store.deleteMedia(ArrayList(items)) }
    viewModel.mResultData.value = items
}
