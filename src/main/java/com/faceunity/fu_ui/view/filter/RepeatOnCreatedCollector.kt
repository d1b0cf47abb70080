/*
 * Each time the view lifecycle reaches CREATED, collects default values into a new
 * FilterStateCollector, cancelling when the lifecycle drops below.
 */
package com.faceunity.fu_ui.view.filter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun BaseFilterFragment.collectEvents() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
        viewModel.defaultValueFlowReadOnly.collect(
            FilterStateCollector(0)
        )
    }
}
