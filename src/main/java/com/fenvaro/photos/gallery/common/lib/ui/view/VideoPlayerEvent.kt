package com.fenvaro.photos.gallery.common.lib.ui.view

/** What the video viewer asks of its player: stop after the entry delay, or resume before leaving. */
enum class VideoPlayerEvent {
    STOP,
    RESUME
}
