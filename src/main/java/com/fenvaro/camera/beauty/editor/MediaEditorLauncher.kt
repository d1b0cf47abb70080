/*
 * Opens the makeup editor for a media URI. The content resolver's MIME type decides whether the
 * editor treats the URI as an image or a video.
 */
package com.fenvaro.camera.beauty.editor

import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import com.fenvaro.camera.makeup.cam.editor.MakeupEditorActivity
import com.fenvaro.camera.makeup.cam.editor.MediaType

object MediaEditorLauncher {
    @JvmStatic
    fun openMediaEditor(wrapper: ContextWrapper, uri: Uri?) {
        if (uri == null) return

        // Any unknown or non-image type counts as video, so a null type and "application/pdf" both
        // give MediaType.Video.
        val mediaType = when (wrapper.contentResolver.getType(uri)
            ?.startsWith("image/") == true) {
            true -> MediaType.Image
            else -> MediaType.Video
        }
        val intent = Intent(wrapper, MakeupEditorActivity::class.java).apply {
            // The enum is sent by name, so the receiving screen must look it up by that string.
            putExtra("edit_media_type", mediaType.name)
            putExtra("edit_media_uri", uri)
        }
        wrapper.startActivity(intent)
    }
}
