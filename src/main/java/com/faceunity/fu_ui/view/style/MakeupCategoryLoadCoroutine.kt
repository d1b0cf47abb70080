/*
 * Restores saved makeup settings once by taking the first parameter map emitted and passing it to
 * both view models.
 */
package com.faceunity.fu_ui.view.style

import kotlinx.coroutines.flow.first

internal class MakeupCategoryLoadCoroutine(
    private val fragment: BaseStyleFragment
) {
    suspend fun run() {
        val map = fragment.selectionViewModel.savedParams.first()
        // An empty map skips both restores.
        if (map.isNotEmpty()) {
            fragment.makeupViewModel.restoreParams(map, true)
            fragment.listViewModel.restoreParams(map)
        }
    }
}
