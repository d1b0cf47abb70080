/*
 * Releases the camera through an external call chain, logging and swallowing any exception it
 * throws.
 */
package com.faceunity.fu_ui.view

import android.util.Log
import com.faceunity.core.faceunity.i_2

suspend fun cameraReleaseCoroutine() {
    try {
        i_2.h_2.b().d()
    } catch (e: Exception) {
        Log.e("FuCameraPresenter", "onSurfaceDestroy: ", e)
    }
}
