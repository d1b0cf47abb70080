/*
 * Turns each list of makeup categories into one result for the wrapped collector: the match for
 * key with its flat position.
 */
package com.faceunity.fu_ui.view.viewmodels

import kotlinx.coroutines.flow.FlowCollector
import makeup.MakeupCategory
import makeup.MakeupCombination

// Emits the option whose key matches, together with its position across all categories, or null.
internal class IndexOfStickerFlow(
    private val upstream: FlowCollector<Pair<MakeupCombination, Int>?>,
    private val key: String
) : FlowCollector<List<MakeupCategory>> {
    override suspend fun emit(value: List<MakeupCategory>) {
        var position = 0
        var sticker: MakeupCombination? = null
        for (category in value) {
            for (k in category.allOptions.indices) {
                val option = category.allOptions[k]
                // A match must be a MakeupCombination, or the cast throws.
                if (option.key == key) {
                    position += k
                    sticker = option as MakeupCombination
                }
            }
            // Categories wholly before the match add their size; e.g. sizes 3 and 5 with the key
            // at index 2 of the second give 3 + 2 = 5.
            if (sticker == null) {
                position += category.allOptions.size
            }
        }
        upstream.emit(if (sticker == null) null else Pair(sticker, position))
    }
}
