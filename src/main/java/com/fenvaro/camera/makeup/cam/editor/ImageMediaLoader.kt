/*
 * Resolves a media Uri to a file path, then on the main thread either opens the photo editor on
 * that file or reports the Uri as invalid and closes the activity. Path resolution runs on
 * whatever dispatcher calls load, and only the UI step is moved to Main through
 * ImagePreviewShower.
 */
package com.fenvaro.camera.makeup.cam.editor

import com.fenvaro.camera.makeup.cam.R
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.fenvaro.camera.makeup.commonui.data.UserIntent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.UriPathResolver

class ImageMediaLoader(
    private val activity: MakeupEditorActivity,
    private val mediaUri: Uri,
    private val userIntent: UserIntent?
) {

    suspend fun load() {
        // A null result here is what routes to the invalid-Uri toast below.
        val imageFilePath = UriPathResolver.getFilePath(activity, mediaUri)
        // Fragment transactions and toasts must run on the main thread, so only this part switches
        // dispatcher.
        withContext(Dispatchers.Main) {
            ImagePreviewShower(
                imageFilePath, activity, mediaUri, userIntent
            ).show()
        }
    }

    class ImagePreviewShower(
        private val imageFilePath: String?,
        private val activity: MakeupEditorActivity,
        private val mediaUri: Uri,
        private val userIntent: UserIntent?
    ) {

        fun show() {
            // replace is used so the editor container ends up holding only this EditorFragment.
            if (imageFilePath != null) {
                try {
                    activity.supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.editor_fragment,
                            EditorFragment(
                                imageFilePath,
                                userIntent
                            )
                        )
                        .commitAllowingStateLoss()
                } catch (e: IllegalStateException) {
                    // The editor is still added after the activity state is saved; any remaining
                    // IllegalStateException is logged instead of crashing.
                    Log.e(
                        "MakeupEditorAct*y",
                        "handleImageMediaType() error:$e"
                    )
                }
            } else {
                Toast.makeText(activity, "Invalid Uri: $mediaUri", Toast.LENGTH_SHORT).show()
                // No editor can be shown without a path, so the activity is closed right after the
                // toast.
                activity.finish()
            }
        }
    }
}
