/*
 * Turns a look into its flat position across all look groups laid end to end, searching only the
 * group whose key equals the look's parentKey.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

import makeup.beans.LookBean
import makeup.beans.LookGroup

internal class StickerIndexFinder {
    suspend operator fun invoke(look: LookBean?, groups: List<LookGroup>): Int {
        // A null look falls through to -1, and a blank key also gives -1.
        if (look != null) {
            if (look.key.isEmpty() || look.key.isBlank()) {
                return -1
            }

            val key = look.key
            var index = 0
            var startIndex = 0
            for (group in groups) {
                if (group.key == look.parentKey) {
                    var found = -1
                    for (item in group.looks) {
                        if (item.key == key) {
                            found = index
                            break
                        }
                        index++
                    }
                    // Example: groups of sizes 3 and 4, with the look third in the second group,
                    // give startIndex 3 and found 2, so 5. A key absent from its parent group
                    // gives -1.
                    return if (found == -1) -1 else startIndex + found
                }
                startIndex += group.looks.size
            }
            // No group matched: position just past the last look
            return startIndex
        }

        return -1
    }
}
