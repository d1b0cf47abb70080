/*
 * Looks up a combination by the given string, applies and reports it through view models, then
 * switches to the main thread to scroll and select it in the list.
 */
package com.faceunity.fu_ui.view.style

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import s7.StyleBinding

internal suspend fun BaseStyleFragment.applyStyle(prepareApplyStyle: String, binding: StyleBinding) {
    val pair = listViewModel.searchStickers(prepareApplyStyle)
    // No match leaves everything unchanged.
    if (null != pair) {
        val combination = pair.first
        mainViewModel.applyCombination(combination, null)
        settingsViewModel.reportError(combination.key)
        // The index is the helper's offset plus the match position; for example, offset 1 and
        // position 3 give 4.
        val indexTo = lazyHelper.indexOffset() + pair.second
        withContext(Dispatchers.Main) {
            layoutApply(binding, indexTo, this@applyStyle, combination)
        }
    }
}
