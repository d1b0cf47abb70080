/*
 * Calls p on the owner and, when the result is non-null, stores its two components as the camera
 * image path and uri.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import com.bumptech.glide.p

class LoadCoverAction(private val owner: SelectBaseFragment) : () -> Unit {
    override fun invoke() {
        owner.p()?.let { (path, uri) ->
            owner.cameraImagePath = path
            owner.cameraImageUri = uri
        }
    }
}
