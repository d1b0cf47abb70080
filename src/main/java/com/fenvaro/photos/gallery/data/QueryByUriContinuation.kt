/*
 * Passes the Uri and MIME type to the media store's queryByUri and returns its Int and item-list
 * pair unchanged.
 */
package com.fenvaro.photos.gallery.data

import android.net.Uri
import com.fenvaro.photos.gallery.data.bean.MediaItem

class QueryByUriContinuation(
    private val repository: GalleryDataLoader,
    private val uri: Uri,
    private val mimeType: String
) {
    suspend operator fun invoke(): Pair<Int, List<MediaItem>> =
        repository.mediaStore.queryByUri(uri, mimeType)
}
