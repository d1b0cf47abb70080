/*
 * Collects selectedClassFlow only while the host is at least RESUMED, and lets collector kind 1
 * refresh the host's views.
 */
package com.faceunity.fu_ui.view.style

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle

suspend fun collectStyleRadio(host: StyleBaseFragment) {
    host.getViewModel().selectedClassFlow.flowWithLifecycle(host.lifecycle, Lifecycle.State.RESUMED)
        .collect(StyleFlowCollector(host, 1))
}
