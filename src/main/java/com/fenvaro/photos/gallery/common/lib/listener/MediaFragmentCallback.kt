package com.fenvaro.photos.gallery.common.lib.listener

/** The screen that a media grid opens a tapped item in: a gallery activity names its detail activity. */
interface MediaFragmentCallback {
    fun getDetailActivityClass(): Class<*>

    /** A host's switch for its grid (the camera album turns it off); no grid reads it yet. */
    fun isEnabled(): Boolean = true
}
