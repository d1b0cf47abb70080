package com.fenvaro.photos.gallery.simple.ui.select.fragment

import com.bumptech.glide.d_2

class LoadCoverRetryAction(private val owner: SelectBaseFragment) : () -> Unit {
    override fun invoke() {
        // A null result leaves cameraImagePath and cameraImageUri unchanged.
        d_2.p(owner)?.let { (path, uri) ->
            owner.cameraImagePath = path
            owner.cameraImageUri = uri
        }
    }
}
