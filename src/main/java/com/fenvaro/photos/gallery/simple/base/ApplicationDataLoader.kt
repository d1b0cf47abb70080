/*
 * Refreshes gallery data on the IO dispatcher using the application context. load() suspends until
 * that launched refresh finishes.
 */
package com.fenvaro.photos.gallery.simple.base

import com.fenvaro.photos.gallery.data.GalleryDataLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ApplicationDataLoader(private val activity: GalleryBaseActivity) {
    suspend fun load() {
        withContext(Dispatchers.IO) {
            launch { GalleryDataLoader(activity.applicationContext).refresh() }
        }
    }
}
