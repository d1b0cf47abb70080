package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import android.content.ContentValues
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.AlbumItemsQuery
import com.fenvaro.photos.gallery.data.GalleryDataLoader
import com.fenvaro.photos.gallery.data.MediaUpdateListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import items.ListItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.data.deleteAlbumContinuation
import com.fenvaro.photos.gallery.data.deleteMediaContinuation
import com.fenvaro.photos.gallery.data.moveMediaToAlbumContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.MediaItemHolder
import state.AlbumViewState
import state.OperationState
import store.MediaChangeNotifier
import update.MediaListUpdate
import java.io.File

/**
 * The gallery's view model, shared by the home screen's pages: the media lists they show, the
 * albums, the search results and the time and place groups, and the changes made to them. The
 * loads run in the functions beside it (loadAllMediaCoroutine, loadMediaByTypeCoroutine, ...).
 */
class GalleryViewModel(application: Application) : AndroidViewModel(application) {
    val repository get() = GalleryDataLoader(getApplication())

    val allMediaLiveData = MutableLiveData<List<MediaItem>>()
    val itemStateLiveData = MutableLiveData<MediaItemHolder>()
    val timeLocationLiveData = MutableLiveData<TimeLocationItem>()
    // The time and city lists' row taps set the picked item under these names.
    val pickedItem get() = timeLocationLiveData
    val selectedItem get() = timeLocationLiveData
    val mediaUpdates = MutableLiveData<MediaListUpdate?>()
    // The photos page's list, apart from an album's (mediaUpdates), which the album and recycle bin pages open over it.
    val mediaList = MutableLiveData<MediaListUpdate?>()
    val viewState = MutableLiveData<AlbumViewState>()
    val operationState = MutableLiveData<OperationState>()
    val searchResults = MutableLiveData<List<MediaItemHolder>>()
    val currentResult = MutableLiveData<MediaItemHolder?>()
    val selectedResult = MutableLiveData<MediaItemHolder>()
    val timeLocations = MutableLiveData<List<TimeLocationItem>>()
    val cityLocations = MutableLiveData<List<TimeLocationItem>>()
    val timeLocationItems = MutableLiveData<List<TimeLocationItem>>()

    /** The time groups (type 1) or the place groups (type 0) of all media. */
    suspend fun loadItems(type: Int) {
        timeLocationItems.value = withContext(Dispatchers.IO) { timeLocationGroups(repository, type) }
    }

    fun updateItemLabel(item: MediaItem, label: String) {
        item.label = label
        viewModelScope.launch { updateMediaItemsCoroutine(this@GalleryViewModel, listOf(item), null) }
    }

    /** Deletes the media of the albums first selected. */
    fun updateSelectedAlbumDetail(items: List<MediaItem>) = deleteMedia(items)

    /** Deletes the media of the albums, as loaded again. */
    fun updateAlbumDetail(items: List<MediaItem>) = deleteMedia(items)

    private fun deleteMedia(items: List<MediaItem>) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { repository.deleteMediaContinuation(items) }
            viewState.value = AlbumViewState(0)
        }
    }

    fun deleteAlbums(albums: List<AlbumItem>) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { albums.forEach { repository.deleteAlbumContinuation(it) } }
            viewState.value = AlbumViewState(0)
        }
    }

    /** The album that the list's rename button picked; its screen asks for the new name. */
    val renameTarget = MutableLiveData<AlbumItem>()

    fun renameAlbum(album: AlbumItem) {
        renameTarget.value = album
    }

    /** Puts the albums of the keys on top of the list, or takes them off it. */
    fun markTop(keys: Set<String>, top: Boolean) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { repository.store.markTop(keys, top) }
            viewState.value = AlbumViewState(0)
        }
    }

    /** Moves the media of the albums into the folder at path. */
    fun moveToAlbum(path: String, albums: List<AlbumItem>) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val loader = repository
                val target = AlbumItem().apply { this.path = path }
                albums.forEach { loader.moveMediaToAlbumContinuation(target, AlbumItemsQuery(loader, it)) { _, _ -> } }
            }
            viewState.value = AlbumViewState(0)
        }
    }

    /** Copies the items into the album's folder, then shows the operation done. */
    fun addToAlbum(album: AlbumItem, items: List<MediaItem>) = runOperation(items, null) { list, listener ->
        album.path?.let { repository.store.copyMediaToFolder(File(it), list, listener)[0] } ?: emptyList()
    }

    /** Moves the items into the album's folder; callback is told the items moved. */
    fun moveToAlbum(album: AlbumItem, items: List<MediaItem>, callback: (List<MediaItem>) -> Unit) =
        runOperation(items, callback) { list, listener -> repository.store.moveMediaToAlbum(album, list, listener)[0] }

    /** Moves the items into the private area; callback is told the items moved. */
    fun moveToPrivate(items: List<MediaItem>, callback: (List<MediaItem>) -> Unit) =
        runOperation(items, callback, eachItem { repository.store.hideMedia(it) })

    /** Deleting the selection: its items go to the recycle bin. */
    fun copyMediaItems(items: List<MediaItem>) = runOperation(items, null, eachItem { repository.store.recycleMedia(it) })

    /** Once the system's trash request is granted, the items are kept in the recycle bin. */
    fun handleGrantedItems(items: List<MediaItem>) = copyMediaItems(items)

    /** Deletes the items for good (also once the system's delete request is granted). */
    fun moveMediaItems(items: List<MediaItem>) = runOperation(items, null, eachItem { repository.store.deleteMedia(it) })

    /** Once the system changed the items, the store reads the media store again. */
    fun handleResultItems(items: List<MediaItem>) = runOperation(items, null) { list, _ -> repository.refresh(); list }

    /** Counts an opening of the item. */
    fun statisticFileSelect(item: MediaItem) {
        item.clickTimes++
        viewModelScope.launch(Dispatchers.IO) { repository.updateItems(listOf(item), null) }
    }

    /** The detail screen's items that the last operation took off its pages (DetailResultObserver). */
    val mResultData = MutableLiveData<List<MediaItem>>()

    /** Renames the item's file to newName at newPath; callback gets the item, renamed or not. */
    fun renameItem(item: MediaItem, newName: String, newPath: String, callback: (Any?) -> Unit) {
        viewModelScope.launch {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, newName)
                put(MediaStore.MediaColumns.DATA, newPath)
            }
            val resolver = getApplication<Application>().contentResolver
            if (withContext(Dispatchers.IO) { resolver.update(item.getMediaStoreUri(), values, null, null) } > 0) {
                item.mDisplayName = newName
                item.path = newPath
            }
            callback(item)
        }
    }

    /** Once the system's restore request is granted: the items leave the recycle bin. */
    suspend fun prepareItems(items: List<MediaItem>) {
        restoreFromTrash(this, items)
        mResultData.value = items
    }

    /** Once the system's trash request is granted: the items go to the recycle bin. */
    suspend fun exportItems(items: List<MediaItem>) {
        moveToTrash(this, items)
        mResultData.value = items
    }

    /** Puts the recycled items' files back in their albums. */
    suspend fun restoreItems(items: List<MediaItem>) {
        withContext(Dispatchers.IO) { repository.store.restoreMedia(ArrayList(items)) }
    }

    /** The restored items leave the recycle bin's pages. */
    fun trashItems(items: List<MediaItem>) {
        mResultData.value = items
    }

    /** Moves the items into the album; they leave the pages and callback gets them. */
    fun moveItemsToAlbum(album: AlbumItem, items: List<MediaItem>, callback: (Any?) -> Unit) =
        moveToAlbum(album, items) {
            mResultData.value = it
            callback(it)
        }

    /** Saves the items' rows again (label, favourite); callback gets them. */
    fun refreshItems(items: List<MediaItem>, callback: (Any?) -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { repository.updateItems(items, null) }
            callback(items)
        }
    }

    private fun eachItem(op: suspend (List<MediaItem>) -> Unit): suspend (List<MediaItem>, MediaUpdateListener) -> List<MediaItem> =
        { list, listener ->
            list.forEachIndexed { index, item ->
                op(listOf(item))
                listener.onProgressUpdate(index + 1, list.size)
            }
            list
        }

    /** Runs the operation on a copy of the items, telling operationState its start, each item done and its end. */
    private fun runOperation(
        items: List<MediaItem>,
        callback: ((List<MediaItem>) -> Unit)?,
        operation: suspend (List<MediaItem>, MediaUpdateListener) -> List<MediaItem>
    ) {
        val list = ArrayList(items)
        operationState.value = OperationState(1, 0, list.size)
        viewModelScope.launch {
            val done = withContext(Dispatchers.IO) {
                operation(list) { processed, total -> operationState.postValue(OperationState(2, processed, total)) }
            }
            operationState.value = OperationState(3, list.size, list.size)
            MediaChangeNotifier.mediaChanged.value = Unit
            callback?.invoke(done)
        }
    }

    companion object {
        /** Restores the recycle bin's items to their albums, then shows the operation done. */
        @JvmStatic
        fun restoreMediaItems(viewModel: GalleryViewModel, items: List<MediaItem>) {
            val restored = ArrayList(items)
            viewModel.viewModelScope.launch {
                withContext(Dispatchers.IO) { viewModel.repository.store.restoreMedia(restored) }
                viewModel.operationState.value = OperationState(3)
            }
        }

        /** Counts the photos and videos of the list into its update. */
        @JvmStatic
        fun prepareMediaList(list: List<ListItem>, update: MediaListUpdate) {
            update.imageCount = list.count { it is ImageItem }
            update.videoCount = list.count { it is VideoItem }
        }
    }
}
