package com.fenvaro.photos.gallery.simple

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Sets up the gallery once media access is granted: its private and recycle-bin folders, the
 * known media folders and a first load of its data, off the main thread.
 */
object GalleryHelper {
    @JvmStatic
    fun init(config: GalleryConfig, context: Context) {
        CoroutineScope(Dispatchers.IO).launch { StorageDirInitializer(context).run() }
    }

    /** The gallery's settings; one instance serves the app (GalleryConfigurator.getGalleryManager makes it too). */
    class GalleryConfig {
        companion object {
            @JvmField
            var instance: GalleryConfig? = null

            @JvmStatic
            @Synchronized
            fun getInstance(): GalleryConfig = instance ?: GalleryConfig().also { instance = it }
        }
    }
}
