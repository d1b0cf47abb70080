package com.fenvaro.photos.gallery.common.lib.ui.base

import com.fenvaro.photos.gallery.common.lib.listener.MediaFragmentCallback
import com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity

/** Opens a tapped item in the gallery's own detail screen when the host names none. */
class DefaultMediaFragmentCallback : MediaFragmentCallback {
    override fun getDetailActivityClass(): Class<*> = GalleryDetailActivity::class.java
}
