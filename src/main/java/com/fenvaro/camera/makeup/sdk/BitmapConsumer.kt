/*
 * Routes a finished bitmap to one of four handlers chosen by the kind fixed at construction,
 * casting target only when a bitmap arrives. Kinds 0 and 2 save the bitmap on an IO coroutine,
 * kind 1 launches SaveBitmapCoroutine on the main dispatcher, and any other kind only stores the
 * bitmap on a Renderer for later pickup.
 */
package com.fenvaro.camera.makeup.sdk

import android.graphics.Bitmap
import androidx.lifecycle.lifecycleScope
import capture.BitmapCallback
import com.faceunity.fu_ui.view.FuCameraPresenter as AlbumViewModel
import com.faceunity.fu_ui.view.CameraFragment
import com.faceunity.fu_ui.view.CaptureFragment
import com.faceunity.fu_ui.view.SaveBitmapCoroutine
import com.faceunity.fu_ui.view.SaveBitmapToFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import render.Renderer

/**
 * Routes a captured bitmap by kind. The target must have the type that kind casts to, or onBitmapReady
 * throws ClassCastException.
 */
class BitmapConsumer(
    val target: Any,
    val kind: Int,
) : BitmapCallback {

    override fun onBitmapReady(bitmap: Bitmap) {
        when (kind) {
            0 -> {
                val obs = target as MakeupLifecycleObserver
                // Using the owner's lifecycleScope cancels a save still running when that owner is
                // destroyed.
                obs.lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    obs.savePhoto(bitmap)
                }
            }

            1 -> {
                val fragment = target as AlbumViewModel
                // callback must be non-null here or !! throws NullPointerException, and x must be
                // a CameraFragment for the cast below.
                val x = fragment.callback!!.x
                (x as CameraFragment).lifecycleScope.launch(Dispatchers.Main, block = SaveBitmapCoroutine(x, bitmap))
            }

            2 -> {
                val fragment = target as CaptureFragment
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    fragment.SaveBitmapToFile(bitmap)
                }
            }

            else -> {
                (target as Renderer).pendingBitmap = bitmap
            }
        }
    }
}
