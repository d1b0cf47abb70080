package com.fenvaro.photos.gallery.simple.ui.detail.camera

import com.bumptech.glide.h
import config.ConfigChecker

/**
 * The confirmed delete of the camera video shown (MultiHandler kind 27's delete button). When a
 * delete request is needed the system asks first, and onActivityResult's request code 2 deletes;
 * otherwise the item is deleted at once. With no item shown nothing happens.
 */
internal class CameraDeleteAction(private val outer: CameraVideoDetailFragment) : Runnable {
    override fun run() {
        val item = outer.currentItem ?: return
        val requests = arrayListOf(item)
        if (ConfigChecker.needsWriteRequest()) {
            outer.h(requests, 2)
        } else {
            outer.viewModel.deleteItems(requests)
        }
    }
}
