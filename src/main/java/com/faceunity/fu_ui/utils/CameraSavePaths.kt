package com.faceunity.fu_ui.utils

import android.content.ContentResolver
import android.net.Uri
import com.fenvaro.camera.makeup.core.MediaStorage

/**
 * The camera's save paths as the video recorder's save step names them: MediaStorage's save
 * directory, a new file's path in a directory and a saved row's file path.
 */
object CameraSavePaths {
    val saveDirectory: String get() = MediaStorage.SAVE_DIRECTORY

    fun generateFilepath(directory: String?, fileName: String, image: Boolean): String? =
        MediaStorage.generateFilepath(directory, fileName, image)

    fun queryDataPath(resolver: ContentResolver, uri: Uri): String? = MediaStorage.queryDataPath(resolver, uri)
}
