/*
 * Applies a look by category and item key once the makeup output flow first emits a non-empty list
 * while the fragment is at least STARTED; unmatched keys do nothing.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.fenvaro.camera.makeup.commonui.data.LookIntent
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

suspend fun EditorFragment.applyLookIntent(intent: LookIntent) {
    val makeupSets = mainViewModel.makeupOutputFlow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).filter { it.isNotEmpty() }.first()
    makeupSets.find { it.key == intent.lookCategoryKey }?.looks?.find { it.key == intent.lookItemKey }?.let { it ->
        mainViewModel.applyMakeupSet(it)
        // Clearing the selection first makes tab 0 a fresh selection, so its selected listener
        // fires.
        viewBinding.tabLayout.selectTab(null, true)
        viewBinding.tabLayout.getTabAt(0)?.let {
            viewBinding.tabLayout.selectTab(it, true)
        }
    }
}
