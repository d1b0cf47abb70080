package com.fenvaro.photos.gallery.simple.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.fenvaro.photos.gallery.data.GalleryDataLoader
import com.fenvaro.photos.gallery.data.MediaSearchDao
import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The cutout album's media: the items of one folder, of one media type (1 all, 2 photos, 4
 * videos), and their deletion.
 */
class CutoutViewModel(application: Application) : AndroidViewModel(application) {
    val mediaItems = MutableLiveData<List<MediaItem>>()
    private var albumPath: String? = null
    private var mediaType = 1

    suspend fun loadAlbumItems(path: String, mediaType: Int, fileSourceType: Int) {
        albumPath = path
        this.mediaType = mediaType
        val folder = File(path).path
        mediaItems.value = withContext(Dispatchers.IO) {
            GalleryDataLoader(getApplication()).store.queryAllMedia().filter {
                it.path?.let { p -> File(p).parent } == folder && MediaSearchDao.isOfType(it, mediaType)
            }
        }
    }

    /** Deletes the items (their files and rows), then reloads the folder; the callback hears true. */
    suspend fun updateMediaItems(items: List<MediaItem>, callback: (Boolean) -> Unit) {
        withContext(Dispatchers.IO) { GalleryDataLoader(getApplication()).store.deleteMedia(items) }
        albumPath?.let { loadAlbumItems(it, mediaType, 0) }
        callback(true)
    }
}
