/*
 * Waits for the main view model's sub-option list, takes the entry at the intent's filter
 * position, passes it to updateIntensity and selects the third tab, only once.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.fenvaro.camera.makeup.commonui.data.FilterIntent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

class FilterTabCoroutine(
    private val fragment: EditorFragment,
    private val filterIntent: FilterIntent,
) {

    suspend fun execute(){
        // Apply the intent's filter from the first non-empty list, then switch to the filter tab
        fragment.mainViewModel.subOptionFlow
            .flowWithLifecycle(
                lifecycle = fragment.lifecycle,
                minActiveState = Lifecycle.State.RESUMED
            )
            .filter {
                it.isNotEmpty()
            }
            .onStart {
                // The one-second delay runs before the lifecycle-bound flow is collected, so no
                // list is read during that time.
                delay(1000)
            }
            .map {
                // A null element still counts as the first value, so firstOrNull ends collection
                // and the let block is skipped.
                it.getOrNull(filterIntent.filterPosition)
            }.firstOrNull()
            ?.let { state ->
                fragment.mainViewModel.updateIntensity(state)
                fragment.viewBinding.tabLayout.getTabAt(2)?.let {
                    fragment.viewBinding.tabLayout.selectTab(it,true)
                }
            }
    }
}
