package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.GalleryDataLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The private area's detail screen (GalleryDetailActivity): media picked for it are imported into the private area. */
class DetailViewModel(application: Application) : AndroidViewModel(application) {

    /** The picked item (its media store uri) is moved into the private area, as its select bar's move does. */
    fun importUri(uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            val store = GalleryDataLoader(getApplication()).store
            store.refresh()
            store.hideMedia(store.queryAllMedia().filter { it.getMediaStoreUri() == uri })
        }
    }
}
