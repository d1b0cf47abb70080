/*
 * Handles a picker result by opening a new CaptureFragment for the first selected item. The URI
 * list is read from the key-select-uris extra, through IntentExtras on API 34 and later and
 * through getParcelableArrayListExtra on older releases. MediaFiles turns the first URI into a
 * file path. A missing intent, extra, list, URI, path or activity ends the callback with nothing
 * opened, and WidgetClickListener also hands an instance to its LoadingDialog.
 */
package com.faceunity.fu_ui.view

import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResult
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.utils.MediaFiles
import compat.IntentExtras
import androidx.activity.result.ActivityResultCallback

class FilePickResultCallback(val fragment: CaptureFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val fragment0 = this.fragment
        var data: Intent? = result.data
        if (data != null) {
            // Throws if fuCallback has not been initialised yet
            fragment0.uiCallback
            if (data.hasExtra("key-select-uris")) {
                var uris: ArrayList<Uri>?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    uris = IntentExtras.selectedUris(data)
                } else {
                    uris = data.getParcelableArrayListExtra<Uri>(
                        "key-select-uris"
                    )
                }
                if (uris != null) {
                    var uri: Uri? = uris.firstOrNull()
                    if (uri != null) {
                        var path: String? = MediaFiles.getPathFromUri(fragment0.getContext() as ContextWrapper?, uri)
                        val activity = fragment0.activity
                        // Nothing is opened once the fragment is detached, or when
                        // getPathFromUri returns a null path.
                        if (activity != null && path != null) {
                            var fragmentTransaction = activity.supportFragmentManager.beginTransaction()
                            // add keeps the current fragment in the container and places the new
                            // one over it. Nothing goes on the back stack, commit applies the
                            // transaction asynchronously, and the new fragment gets this
                            // fragment's mimeType and 0.
                            fragmentTransaction.add(
                                R.id.camera_container, CaptureFragment(path!!, fragment0.mimeType, 0), null
                            )
                            fragmentTransaction.commit()
                        }
                    }
                }
            }
        }
    }
}
