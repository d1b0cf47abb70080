/*
 * Forwards effect values to a DispatchingCollector for this fragment while its lifecycle is at
 * least CREATED.
 */
package com.faceunity.fu_ui.view.filter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle

suspend fun BaseFilterFragment.collectViewModelState() {
    viewModel.effectFlowReadOnly.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
        .collect(androidx.lifecycle.DispatchingCollector(this, 20))
}
