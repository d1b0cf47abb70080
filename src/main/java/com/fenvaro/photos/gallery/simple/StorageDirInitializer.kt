/*
 * Works out the private and recycle bin folders for the app, creates them, and records them in
 * ConfigChecker. It also records any existing screenshot and camera folders, then refreshes
 * gallery data. Under scoped storage the folders live in the app's files directory; otherwise they
 * sit under external storage inside a .nomedia folder.
 */
package com.fenvaro.photos.gallery.simple

import android.content.Context
import android.os.Environment
import com.fenvaro.photos.gallery.data.GalleryDataLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import config.ConfigChecker
import java.io.File

class StorageDirInitializer(private val context: Context) {

    suspend fun run() {
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        var packageName = context.packageName

        // When the name does not start with "." a dot is prepended, so com.example becomes .com.example.
        if (!packageName.startsWith(".")) {
            packageName = "." + packageName
        }
        //Private
        val privateDirPath = if (ConfigChecker.isScopedStorage())
            "${context.filesDir}/$packageName/private"
        else
            "$externalStorageDirectory/$packageName/.nomedia/private"
        //reccyle bin
        val recycleDirPath = if (ConfigChecker.isScopedStorage())
            "${context.filesDir}/$packageName/recycleBin"
        else
            "$externalStorageDirectory/$packageName/.nomedia/recycleBin"

        val privateDir = File(privateDirPath)
        val recycleBinDir = File(recycleDirPath)

        //Check folder
        if (!privateDir.exists()) privateDir.mkdirs()
        if (!recycleBinDir.exists()) recycleBinDir.mkdirs()

        //Update ConfigChecker
        if (privateDir.exists()) ConfigChecker.privateFolderPath = privateDir.absolutePath
        if (recycleBinDir.exists()) ConfigChecker.recycleBinPath = recycleBinDir.absolutePath

        val screenshotDirPath = "/Pictures/Screenshots"
        val screenshotDir = File(externalStorageDirectory, screenshotDirPath)
        if (screenshotDir.exists()) ConfigChecker.screenshotsPath = screenshotDir.absolutePath

        val cameraDirPath = "/DCIM/Camera"
        val cameraDir = File(externalStorageDirectory, cameraDirPath)
        if (cameraDir.exists()) ConfigChecker.cameraPath = cameraDir.absolutePath

        // withContext waits for its launched child, so run() returns only after the refresh has
        // completed.
        withContext(Dispatchers.IO) {
            launch { GalleryDataLoader(context.applicationContext).refresh() }
        }
    }
}
