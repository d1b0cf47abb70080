package com.fenvaro.photos.gallery.common.lib.ui.view

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** The video viewer's host: hears its player events and the result of a rename. */
interface VideoDetailListener {
    operator fun invoke(event: VideoPlayerEvent)

    operator fun invoke(resultType: Int, oldItem: MediaItem, newItem: MediaItem)
}
