/*
 * Collects loadingFlow only while the host is at least STARTED. Collector kind 3 then hides the
 * bottom back view during loading.
 */
package com.faceunity.fu_ui.view.style

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle

suspend fun collectStyleBottomBack(host: StyleBaseFragment) {
    host.getViewModel().loadingFlow.flowWithLifecycle(host.lifecycle, Lifecycle.State.STARTED)
        .collect(StyleFlowCollector(host, 3))
}
