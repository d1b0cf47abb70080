package com.fenvaro.camera.makeup.sticker

import android.util.Log

fun StickerFragment.galleryImageSelection() {
    // Does nothing while detached from an activity.
    activity?.let { activity ->
        try {
            val callback = uiCallback
            callback.galleryPicker.selectFromGallery(activity, launcher, false)
        } catch (e: Exception) {
            Log.e("exception", "selectUriFromGallery error", e)
        }
    }
}
