/*
 * Pairs the category list with the custom makeup list and, while the fragment is at least started,
 * passes each pair to a MakeupTabAdapterUpdater in its type 0 mode.
 */
package com.faceunity.fu_ui.view.style

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import s7.StyleBinding
import kotlinx.coroutines.flow.combine

internal class MakeupListCollectCoroutine(
    private val fragment: BaseStyleFragment,
    private val binding: StyleBinding
) {
    suspend fun run() {
        val binding = binding
        // combine emits only after both flows have emitted once, then again whenever either
        // changes, pairing it with the other flow's latest value.
        combine(
            fragment.listViewModel.categoryFlow(),
            fragment.listViewModel.customMakeupFlow()
        ) { list, customMakeupList ->
            return@combine Pair(list, customMakeupList)
        }.flowWithLifecycle(fragment.lifecycle, Lifecycle.State.STARTED)
            .collect(
                MakeupTabAdapterUpdater(fragment, binding)

            )
    }
}
