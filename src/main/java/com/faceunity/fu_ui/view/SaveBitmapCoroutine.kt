/*
 * Saves a captured bitmap while the fragment is attached and does nothing once it is detached. A
 * success toast is posted for one second later and shows only if the fragment is still resumed.
 * SaveImageTask gets the camera index, content resolver and a CallbackFunction for the fragment,
 * and the toast does not wait for it.
 */
package com.faceunity.fu_ui.view

import android.graphics.Bitmap
import android.widget.Toast
import app.makeup.CallbackFunction
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.utils.SaveImageTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SaveBitmapCoroutine(private val fragment: CameraFragment, private val image: Bitmap) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        fragment.activity?.let { activity ->
            fragment.mainHandler.postDelayed({
                if (fragment.isResumed) {
                    Toast.makeText(
                        activity,
                        R.string.picture_save_success,
                        Toast.LENGTH_SHORT,
                    )
                        .show()
                }
            }, 1000)
            val contentResolver = activity.contentResolver
            // A new IO-dispatcher scope, not the caller's scope, runs the save, so it keeps
            // running after this suspend function returns.
            CoroutineScope(Dispatchers.IO).launch(
                block = SaveImageTask(image, fragment.cameraIndex, contentResolver, CallbackFunction(fragment, 2))
            )
        }
    }
}
