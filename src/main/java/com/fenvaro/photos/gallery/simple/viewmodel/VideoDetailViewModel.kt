package com.fenvaro.photos.gallery.simple.viewmodel

import android.app.Application
import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.GalleryDataLoader
import com.fenvaro.photos.gallery.data.LoadAlbumMediaContinuation
import com.fenvaro.photos.gallery.data.QueryByUriContinuation
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.deleteMediaContinuation
import com.fenvaro.photos.gallery.data.loadMediaByUriContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The detail screens' view model: the media they page through, with the index of the one opened,
 * and the deletes and renames made from them.
 */
class VideoDetailViewModel(application: Application) : AndroidViewModel(application) {
    val mediaLiveData = MutableLiveData<Pair<Int, List<MediaItem>>>()

    private val repository get() = GalleryDataLoader(getApplication())

    /** The media of the album at albumPath, or of the URI's own album, with the URI's index. */
    fun loadMedia(uri: Uri, albumPath: String?) {
        viewModelScope.launch {
            mediaLiveData.value = withContext(Dispatchers.IO) {
                val loader = repository
                val mimeType = getApplication<Application>().contentResolver.getType(uri) ?: ""
                if (albumPath == null) QueryByUriContinuation(loader, uri, mimeType)()
                else {
                    // A photo just taken is not in the gallery's copy yet: read the media store again.
                    if (loader.loadMediaByUriContinuation(uri) == null) loader.refresh()
                    LoadAlbumMediaContinuation(loader, albumPath, 1, 0)().let { album ->
                        Pair(album.indexOfFirst { it.getContentUri() == uri }, album)
                    }
                }
            }
        }
    }

    fun deleteItems(items: List<MediaItem>) {
        viewModelScope.launch { deleteItem(items) }
    }

    suspend fun deleteItem(items: List<MediaItem>) {
        withContext(Dispatchers.IO) { repository.deleteMediaContinuation(items) }
        mediaLiveData.value?.let { (index, list) -> mediaLiveData.value = Pair(index, list - items.toSet()) }
    }

    /** Renames the item's file to newName at newPath; the callback gets 1 and the renamed item, or 0. */
    /** The same rename for a callback that takes the item as it now is (the cutout viewer's reload). */
    fun renameItem(item: MediaItem, newName: String, newPath: String, callback: (Any?) -> Unit) =
        renameItem(item, newName, newPath) { _, _, renamed -> callback(renamed) }

    fun renameItem(item: MediaItem, newName: String, newPath: String, callback: (Int, MediaItem, MediaItem) -> Unit) {
        viewModelScope.launch {
            val renamed = withContext(Dispatchers.IO) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, newName)
                    put(MediaStore.MediaColumns.DATA, newPath)
                }
                val loader = repository
                if (getApplication<Application>().contentResolver.update(item.getMediaStoreUri(), values, null, null) == 0) null
                else {
                    loader.refresh()
                    loader.loadMediaByUriContinuation(item.getMediaStoreUri())
                }
            }
            callback(if (renamed == null) 0 else 1, item, renamed ?: item)
        }
    }
}
