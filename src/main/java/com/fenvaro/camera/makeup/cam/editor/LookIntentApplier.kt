/*
 * Applies the look named by a LookIntent after the makeup categories load. It waits, while the
 * fragment is at least started, for the first non-empty category list, then finds the category and
 * the look by key and applies the look through the view model. Finally it selects the first tab.
 * If either key has no match, the method returns without doing anything.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.fenvaro.camera.makeup.commonui.data.LookIntent
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

class LookIntentApplier(
    private val fragment: VideoEditFragment,
    private val lookIntent: LookIntent
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** Run as a launched block (VideoEditFragment). */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = apply()
    suspend fun apply() {
        // Wait for the first non-empty category list while the fragment is started
        val category = fragment.mainViewModel.makeupOutputFlow.flowWithLifecycle(
            fragment.lifecycle,
            Lifecycle.State.STARTED
        ).filter { it.isNotEmpty() }.first().firstOrNull { categoryBean ->
            categoryBean.key == lookIntent.lookCategoryKey
        } ?: return
        val makeupSet = category.looks?.firstOrNull { makeupSet ->
            makeupSet.key == lookIntent.lookItemKey
        } ?: return
        fragment.mainViewModel.applyMakeupSet(makeupSet)
        // Clearing the selection first makes the next selectTab count as a fresh selection rather
        // than a reselect.
        fragment.binding.tabLayout.selectTab(null, true)
        val lookTab = fragment.binding.tabLayout.getTabAt(0)
        if (lookTab != null) {
            fragment.binding.tabLayout.selectTab(lookTab, true)
        }
    }
}
