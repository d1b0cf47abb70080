/*
 * Collects the list view model's makeup state while the fragment is at least started, passing each
 * value to a StyleSelectionCollector built with the fragment and 0.
 */
package com.faceunity.fu_ui.view.style

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle

internal class MakeupStateCollectCoroutine(
    private val fragment: BaseStyleFragment
) {
    suspend fun run() {
        val flow = fragment.listViewModel.makeupStateFlow()
        // Collection stops below STARTED and restarts on the upstream flow when the state returns.
        flow.flowWithLifecycle(fragment.lifecycle, Lifecycle.State.STARTED).collect(
            StyleSelectionCollector(
                fragment, 0
            ),
        )
    }
}
