/*
 * Does the same filter pick and tab switch for VideoEditFragment, and implements a suspend
 * function type so the object itself can be passed to launch.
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

class FilterTabSelectCoroutine(
    private val fragment: VideoEditFragment,
    private val filterIntent: FilterIntent
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** Run as a launched block (VideoEditFragment). */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = execute()
    /**
     * Suspends until the fragment is resumed and a non-empty list arrives, after waiting one
     * second; firstOrNull then cancels upstream, so at most one list is handled.
     */
    suspend fun execute() {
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
                delay(1000)
            }
            .map {
                it.getOrNull(filterIntent.filterPosition)
            }.firstOrNull()
            ?.let { state ->
                fragment.mainViewModel.updateIntensity(state)
                // getTabAt returns null when the layout has fewer than three tabs, and then no tab
                // is selected.
                fragment.binding.tabLayout.getTabAt(2)?.let {
                    fragment.binding.tabLayout.selectTab(it,true)
                }
            }

    }
}
