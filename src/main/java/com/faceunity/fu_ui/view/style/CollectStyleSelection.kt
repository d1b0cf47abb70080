/*
 * Collects timestampFlow only while the host is at least RESUMED, and lets collector kind 2
 * refresh the host's views on each emission.
 */
package com.faceunity.fu_ui.view.style

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle

suspend fun collectStyleSelection(host: StyleBaseFragment) {
    host.getViewModel().timestampFlow.flowWithLifecycle(host.lifecycle, Lifecycle.State.RESUMED)
        .collect(StyleFlowCollector(host, 2))
}
