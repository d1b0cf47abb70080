package com.fenvaro.photos.gallery.common.lib.ui.view

/** A state the video viewer's player reports: ready to play, or playing started. */
sealed class PlaybackState {
    object Ready : PlaybackState()

    object StartPlay : PlaybackState()
}
