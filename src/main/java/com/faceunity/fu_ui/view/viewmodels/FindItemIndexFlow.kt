/*
 * For each category list, emits the option whose key matches, paired with its index when all
 * categories' options are laid end to end, or null if none matches.
 */
package com.faceunity.fu_ui.view.viewmodels

import kotlinx.coroutines.flow.FlowCollector
import makeup.MakeupCategory
import makeup.MakeupCombination

// Finds the combination matching the key and its flat index across all categories
internal class FindItemIndexFlow(
    private val upstream: FlowCollector<Pair<MakeupCombination, Int>?>,
    private val key: String
) : FlowCollector<List<MakeupCategory>> {
    override suspend fun emit(value: List<MakeupCategory>) {
        var startIndex = 0
        var selectedItem: MakeupCombination? = null
        value.forEach { category ->
            var categoryOffset = 0
            // Every option must be a MakeupCombination, or the cast throws.
            category.allOptions.forEach { option ->
                val combination = option as MakeupCombination
                if (combination.key == key) {
                    // With category sizes 3 and 4 and the match second in the second category,
                    // startIndex becomes 3 + 1 = 4.
                    startIndex += categoryOffset
                    selectedItem = combination
                }
                categoryOffset++
            }
            // return@forEach only moves on to the next category, but after a match no further
            // sizes are added.
            if (null != selectedItem) return@forEach
            startIndex += category.allOptions.size
        }
        val itemPair = selectedItem?.let { Pair(it, startIndex) }
        upstream.emit(itemPair)
    }
}
