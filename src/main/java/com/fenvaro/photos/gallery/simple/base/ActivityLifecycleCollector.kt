/*
 * Collects the view model's event flow into a DispatchingCollector only while the activity is
 * resumed. Collection is cancelled on pause and restarted on resume, and collect() suspends until
 * destruction.
 */
package com.fenvaro.photos.gallery.simple.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.DispatchingCollector
import androidx.lifecycle.repeatOnLifecycle
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleViewModel

class ActivityLifecycleCollector(
    private val activity: GalleryBaseActivity
) {
    suspend fun collect() {
        activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            (activity.viewModelLazy.value as SimpleViewModel).stateHolder.eventFlow.collect(
                DispatchingCollector(activity, 11)
            )
        }
    }
}
