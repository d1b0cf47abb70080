/*
 * Collects combinationFlow only while the host is at least RESUMED. Collector kind 0 then updates
 * the seekbar group and refreshes the views.
 */
package com.faceunity.fu_ui.view.style

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle

suspend fun collectStyleSeekbar(host: StyleBaseFragment) {
    host.getViewModel().combinationFlow.flowWithLifecycle(host.lifecycle, Lifecycle.State.RESUMED)
        .collect(StyleFlowCollector(host, 0))
}
