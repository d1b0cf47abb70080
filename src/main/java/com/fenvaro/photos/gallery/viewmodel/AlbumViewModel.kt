package com.fenvaro.photos.gallery.viewmodel

import android.app.Application
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.GalleryDataLoader
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sort.SortConfig
import com.fenvaro.photos.gallery.simple.R

/**
 * The album list of the camera's gallery: every folder of the media store that holds photos or
 * videos, in the order of its newest item, or only the camera's folders (those under DCIM).
 */
class AlbumViewModel(application: Application) : AndroidViewModel(application) {
    val albums = MutableLiveData<List<AlbumItem>>()

    suspend fun loadAlbumItems() {
        albums.value = withContext(Dispatchers.IO) { queryAlbums() + ownAlbums() }
    }

    suspend fun loadCameraAlbums() {
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path
        albums.value = withContext(Dispatchers.IO) {
            queryAlbums().filter { it.path?.startsWith(dcim) == true } + ownAlbums()
        }
    }

    /** The album page's load: its mode and sort are kept by the page, the list in the loader's order. */
    fun loadAlbums(mode: Int, sortConfig: SortConfig) {
        viewModelScope.launch { loadAlbumItems() }
    }

    /** The app's own albums after the folders, which the album page opens by their key: the private area (8, behind its PIN), the recycle bin (4). */
    private fun ownAlbums(): List<AlbumItem> =
        listOf(8 to R.string.gallery_private_title, 4 to R.string.gallery_recycle_bin_title).map { (key, title) ->
            AlbumItem().apply { id = "own-$key"; hierarchyKey = key; name = getApplication<Application>().getString(title); canSelect = false }
        }

    private fun queryAlbums(): List<AlbumItem> =
        GalleryDataLoader(getApplication()).store.let { it.albumsOf(it.queryAllMedia()) }
}
