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

/**
 * The album list of the camera's gallery: every folder of the media store that holds photos or
 * videos, in the order of its newest item, or only the camera's folders (those under DCIM).
 */
class AlbumViewModel(application: Application) : AndroidViewModel(application) {
    val albums = MutableLiveData<List<AlbumItem>>()

    suspend fun loadAlbumItems() {
        albums.value = withContext(Dispatchers.IO) { queryAlbums() }
    }

    suspend fun loadCameraAlbums() {
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path
        albums.value = withContext(Dispatchers.IO) {
            queryAlbums().filter { it.path?.startsWith(dcim) == true }
        }
    }

    /** The album page's load: its mode and sort are kept by the page, the list in the loader's order. */
    fun loadAlbums(mode: Int, sortConfig: SortConfig) {
        viewModelScope.launch { loadAlbumItems() }
    }

    private fun queryAlbums(): List<AlbumItem> =
        GalleryDataLoader(getApplication()).store.let { it.albumsOf(it.queryAllMedia()) }
}
