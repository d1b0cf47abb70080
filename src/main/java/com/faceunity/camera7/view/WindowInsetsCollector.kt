/*
 * Collects the activity view model's pair state while the activity is at least created, passing
 * each value to a dispatching collector bound to the given window insets controller.
 */
package com.faceunity.camera7.view

import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.DispatchingCollector

class WindowInsetsCollector(
    private val activity: MainActivity,
    private val windowInsetsController: WindowInsetsControllerCompat
) {
    suspend fun collect() {
        val viewModel = activity.viewModel
        viewModel.pairState.flowWithLifecycle(activity.lifecycle, Lifecycle.State.CREATED).collect(DispatchingCollector(windowInsetsController, 14))
    }
}
