/*
 * Runs the URI's media query on the IO dispatcher inside a suspend call and publishes the
 * resulting index and list pair as a single LiveData value.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.fenvaro.photos.gallery.data.GalleryDataLoader
import com.fenvaro.photos.gallery.data.QueryByUriContinuation
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The file viewer's (ActionViewActivity) media: the opened URI's album, with the URI's index in it. */
class ActionViewViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The pair holds the opened URI's position first and the media list second.
     */
    val mediaListData = MutableLiveData<Pair<Int, List<MediaItem>>>()

    suspend fun loadData(uri: Uri, mimeType: String?) {
        // The value is assigned with setValue rather than postValue, so loadData must be called
        // from a coroutine on the main thread.
        mediaListData.value = withContext(Dispatchers.IO) {
            QueryByUriContinuation(GalleryDataLoader(getApplication()), uri, mimeType ?: "")()
        }
    }
}
