package com.fenvaro.photos.gallery.simple.viewmodel

import android.app.Application
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.GalleryDataLoader
import com.fenvaro.photos.gallery.data.MediaSearchDao
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import progress.ProgressEvent
import sort.SortConfig
import update.MediaListUpdate
import java.io.File

/**
 * The media picker's view model: the albums that hold the picked media type (the first, "Recent",
 * holds all of them), the media of the album shown, and the items picked so far.
 */
class MediaViewModel(application: Application) : AndroidViewModel(application) {
    val albumList = MutableLiveData<List<AlbumItem>>()
    val mediaList = MutableLiveData<MediaListUpdate>()
    val selectedMediaList = MutableLiveData<List<MediaItem>>()
    val progress = MutableLiveData<ProgressEvent>()

    private val store get() = GalleryDataLoader(getApplication()).store
    private var album: AlbumItem? = null
    private var mediaType = 1
    private var filterOutGif = false
    private var containVideo4K = true
    private var minVideoDuration = 0L

    /** The albums of the type (1 all, 2 photos, 4 videos), after "Recent" with all of them. */
    suspend fun loadMediaItems(type: Int) {
        albumList.value = withContext(Dispatchers.IO) {
            val items = store.queryAllMedia().filter { MediaSearchDao.isOfType(it, type) }
            val recent = AlbumItem().apply {
                name = getApplication<Application>().getString(R.string.gallery_album_recent)
                count = items.size
            }
            listOf(recent) + store.albumsOf(items)
        }
    }

    /** The album's media of the type ("Recent", with no folder, has all); GIFs, 4K videos and videos shorter than minVideoDuration left out on request. */
    suspend fun loadAlbumMedia(album: AlbumItem?, type: Int, filterOutGif: Boolean, containVideo4K: Boolean, minVideoDuration: Long = 0L) {
        this.album = album
        mediaType = type
        this.filterOutGif = filterOutGif
        this.containVideo4K = containVideo4K
        this.minVideoDuration = minVideoDuration
        val items = withContext(Dispatchers.IO) {
            val store = store
            val all = if (album == null || album.path == null) store.queryAllMedia().filter { MediaSearchDao.isOfType(it, type) }
            else store.mediaSearchDao.queryAlbumMedia(album.bucketId.toInt(), type)
            all.filter { !(filterOutGif && it.isGif) && (containVideo4K || !(it is VideoItem && minOf(it.width, it.height) >= 2160)) &&
                !(it is VideoItem && it.duration < minVideoDuration) }
        }
        mediaList.value = MediaListUpdate(items, items, type)
    }

    /**
     * The album picker's albums with media of the type, in the store's order (newest first); without
     * supportMoviesDir the albums in the Movies folder are left out.
     */
    suspend fun loadMedia(columnCount: Int, type: Int, sort: SortConfig, supportMoviesDir: Boolean) {
        albumList.value = withContext(Dispatchers.IO) {
            val movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).path
            store.albumsOf(store.queryAllMedia().filter { MediaSearchDao.isOfType(it, type) })
                .filter { supportMoviesDir || it.path?.startsWith(movies) != true }
        }
    }

    /** Copies the items into the album of that name (made when missing), telling progress how far it is. */
    suspend fun addMediaToAlbum(albumName: String, items: List<MediaItem>) {
        val copied = ArrayList(items)
        progress.value = ProgressEvent(true, false, 0, copied.size)
        withContext(Dispatchers.IO) {
            store.createAlbumWithResult(albumName, copied) { done, total -> progress.postValue(ProgressEvent(false, false, done, total)) }
        }
        progress.value = ProgressEvent(false, true, copied.size, copied.size)
    }

    /** Moves the items into the album of that name (made when missing), telling progress how far it is. */
    suspend fun moveMedia(albumName: String, items: List<MediaItem>) {
        val moved = ArrayList(items)
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName).apply { mkdirs() }
        val album = AlbumItem().apply { name = albumName; path = folder.path }
        progress.value = ProgressEvent(true, false, 0, moved.size)
        withContext(Dispatchers.IO) {
            store.moveMediaToAlbum(album, moved) { done, total -> progress.postValue(ProgressEvent(false, false, done, total)) }
        }
        progress.value = ProgressEvent(false, true, moved.size, moved.size)
    }

    /** Loads the album shown again. */
    fun reload() {
        viewModelScope.launch { loadAlbumMedia(album, mediaType, filterOutGif, containVideo4K, minVideoDuration) }
    }

    /** Reads the media store again after a scan (a photo just taken), then the albums and the album shown. */
    suspend fun refreshAfterScan() {
        withContext(Dispatchers.IO) { store.refresh() }
        loadMediaItems(mediaType)
        loadAlbumMedia(album, mediaType, filterOutGif, containVideo4K, minVideoDuration)
    }
}
