/*
 * Dispatches a UserIntent to the matching editor action once the fragment is resumed. Sticker,
 * filter and look intents go to fragment methods. Makeup, shape and skin intents switch the tab
 * layout to a fixed tab index, and nothing is selected when that index has no tab. Intents of any
 * other type are ignored.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.fenvaro.camera.makeup.commonui.data.FilterIntent
import com.fenvaro.camera.makeup.commonui.data.LookIntent
import com.fenvaro.camera.makeup.commonui.data.MakeupIntent
import com.fenvaro.camera.makeup.commonui.data.ShapeIntent
import com.fenvaro.camera.makeup.commonui.data.SkinIntent
import com.fenvaro.camera.makeup.commonui.data.StickerIntent
import com.fenvaro.camera.makeup.commonui.data.UserIntent
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class VideoEditIntentHandler(
    private val fragment: VideoEditFragment,
    private val userIntent: UserIntent
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** Run as a launched block (VideoEditFragment). */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = handle()
    suspend fun handle() {
        // The withResumed block runs only once the lifecycle reaches RESUMED and cannot suspend,
        // so any work that has to wait must be launched separately.
        fragment.lifecycle.withResumed {
            when (userIntent) {
                is StickerIntent -> {
                    fragment.showStickerFragment(userIntent)
                }

                is FilterIntent -> {
                    fragment.applyFilter(userIntent)
                }

                is SkinIntent -> {
                    // Only a non-negative position picks a skin item; otherwise the else branch
                    // just opens the skin tab.
                    if (userIntent.position > -1) {
                        // The work is launched in the view lifecycle scope because waiting for the
                        // preview list needs suspension, which the withResumed block does not
                        // allow; the coroutine is cancelled together with the view.
                        fragment.viewLifecycleOwner.lifecycleScope.launch {
                            fragment.mainViewModel.previewFlow
                                .filter { it.isNotEmpty() }
                                .first()
                                .getOrNull(userIntent.position)
                                ?.let { skinFilterItem ->
                                    fragment.mainViewModel.selectedCategoryState.update {
                                        skinFilterItem
                                    }
                                }
                            val skinTab = fragment.binding.tabLayout.getTabAt(4)
                            if (skinTab != null) {
                                fragment.binding.tabLayout.selectTab(skinTab, true)
                            }
                        }
                    } else {
                        val skinTab = fragment.binding.tabLayout.getTabAt(4)
                        if (skinTab != null) {
                            fragment.binding.tabLayout.selectTab(skinTab, true)
                        }
                    }
                }

                is LookIntent -> {
                    fragment.applyLook(userIntent)
                }

                is MakeupIntent -> {
                    val makeupTab = fragment.binding.tabLayout.getTabAt(1)
                    if (makeupTab != null) {
                        fragment.binding.tabLayout.selectTab(makeupTab, true)
                    }
                }

                is ShapeIntent -> {
                    val faceTab = fragment.binding.tabLayout.getTabAt(3)
                    if (faceTab != null) {
                        fragment.binding.tabLayout.selectTab(faceTab, true)
                    }
                }

                else -> {}
            }
        }
    }
}
