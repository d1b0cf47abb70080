package com.fenvaro.photos.gallery.common.lib.ui.search

import androidx.lifecycle.MutableLiveData
import com.fenvaro.photos.gallery.data.bean.MediaItem

/** The search result's first items, which the result screen sets and its preview grid shows. */
object SearchPreviewData {
    val previewItems = MutableLiveData<MutableList<MediaItem>>()
}
