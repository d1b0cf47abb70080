package com.faceunity.fu_ui.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import java.io.File

/** Shows a hidden view and hides a shown one (the large preview's close and share buttons). */
fun View.toggle() {
    visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
}

/** Shares the previewed file: an image for edit type 0, else a video. */
fun Activity.shareUnlockedVideo(editType: Int, path: String?) {
    if (path == null) return
    val uri = if (path.contains("://")) Uri.parse(path) else FileProvider.getUriForFile(this, "com.faceunity.camera7.fileprovider", File(path))
    val intent = Intent(Intent.ACTION_SEND)
    intent.putExtra(Intent.EXTRA_STREAM, uri)
    intent.type = if (editType == 0) "image/*" else "video/*"
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivity(Intent.createChooser(intent, null))
}
