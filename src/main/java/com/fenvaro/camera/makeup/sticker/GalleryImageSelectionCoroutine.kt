package com.fenvaro.camera.makeup.sticker

import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.faceunity.fu_ui.FuUiCallback
import com.fenvaro.camera.beauty.editor.FuUiHolder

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

/** The holder's callback (the app's RateAndGalleryHelper), under the name the pick above reads it by. */
private val FuUiHolder.galleryPicker: FuUiCallback get() = fuUi

/** The callback's gallery pick, under the name the pick above calls it by. */
private fun FuUiCallback.selectFromGallery(activity: FragmentActivity, launcher: ActivityResultLauncher<Intent>, isCreateV: Boolean) =
    openGallerySelect(activity, launcher, isCreateV)
