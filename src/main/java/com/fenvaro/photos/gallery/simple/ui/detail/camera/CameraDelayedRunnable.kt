package com.fenvaro.photos.gallery.simple.ui.detail.camera

/**
 * The camera video viewer's task run after its frame strip settles (kind 2, posted by
 * app.scroll.ScrollDispatcher kind 8): the video plays on from the point sought, as the play
 * button shows.
 */
internal class CameraDelayedRunnable(private val fragment: CameraVideoDetailFragment, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 2) {
            fragment.currentFragment?.playVideo()
            fragment.mPlayBtn.isSelected = true
            fragment.isControlsVisible = false
        }
    }
}
