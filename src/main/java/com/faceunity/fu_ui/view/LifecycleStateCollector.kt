/*
 * Mirrors a view model Boolean flow into the right button's enabled state while the fragment is
 * started.
 */
package com.faceunity.fu_ui.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle

suspend fun CaptureFragment.collectLifecycleState() {
    getViewModel().boolFlowReadOnly.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect { enabled -> binding.rightButton.isEnabled = enabled }
}
