/*
 * Routes filterLevels through StateCollector case 0, collected only while the fragment is at least
 * started.
 */
package com.faceunity.fu_ui.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle

suspend fun CameraFragment.collectPageState() {
    mainViewModel.filterLevels.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect(StateCollector(this, 0))
}
