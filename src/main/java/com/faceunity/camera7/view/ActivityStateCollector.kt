/*
 * Collects the activity view model's shared events while the activity is at least created, passing
 * each one to a dispatching collector bound to the activity.
 */
package com.faceunity.camera7.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.DispatchingCollector

class ActivityStateCollector(
    private val activity: MainActivity
) {
    suspend fun collect() {
        val viewModel = activity.viewModel
        viewModel.sharedEvents.flowWithLifecycle(activity.lifecycle, Lifecycle.State.CREATED).collect(DispatchingCollector(activity, 15))
    }
}
