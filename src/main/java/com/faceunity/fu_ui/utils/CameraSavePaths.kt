package com.faceunity.fu_ui.utils

import android.content.ContentResolver
import android.net.Uri
import com.fenvaro.camera.makeup.core.MediaStorage

/**
 * The camera's save paths as the video recorder's save step names them: MediaStorage's save
 * directory (a), a new file's path in a directory (a) and a saved row's file path (b).
 */
object CameraSavePaths {
    val a: String get() = MediaStorage.SAVE_DIRECTORY

    fun a(directory: String?, fileName: String, image: Boolean): String? =
        MediaStorage.generateFilepath(directory, fileName, image)

    fun b(resolver: ContentResolver, uri: Uri): String? = MediaStorage.queryDataPath(resolver, uri)
}
