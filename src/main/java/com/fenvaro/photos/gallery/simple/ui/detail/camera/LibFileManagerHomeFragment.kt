package com.fenvaro.photos.gallery.simple.ui.detail.camera

/**
 * The camera video viewer's delayed task (kind 0): two seconds after the enter transition the
 * chrome hides, as the gallery viewer's does, unless the screen is already full screen.
 */
internal class LibFileManagerHomeFragment(private val fragment: CameraVideoDetailFragment, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0 && !fragment.mRestored) fragment.mOnBackCallback.onBackPressed()
    }
}
