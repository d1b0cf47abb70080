/*
 * Collects the fragment's beauty data flow only while its lifecycle is at least CREATED, passing
 * each value to a dispatching collector.
 */
package com.faceunity.fu_ui.view.style

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle

internal suspend fun StyleListFragment.collectCreatedState() {
    viewModelDelegate.beautyDataFlow.flowWithLifecycle(
        getLifecycle(),
        Lifecycle.State.CREATED
    ).collect(
        androidx.lifecycle.DispatchingCollector(
            this, 22
        )
    )
}
