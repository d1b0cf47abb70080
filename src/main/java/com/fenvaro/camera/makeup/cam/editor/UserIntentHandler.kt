/*
 * Routes a UserIntent to the matching editor action once the editor fragment is resumed. start
 * suspends until the lifecycle reaches RESUMED. UserIntentDispatcher then branches on the intent
 * type: stickers, filters and looks go to EditorFragment helpers, while makeup and shape select
 * fixed tabs. A skin intent either selects its tab directly or, when it carries a position,
 * launches SkinPositionSelector to pick a category from the preview list first. Other intent types
 * are ignored.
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

class UserIntentHandler(
    private val editor: EditorFragment,
    private val userIntent: UserIntent
) {

    class UserIntentDispatcher(
        private val userIntent: UserIntent,
        private val editor: EditorFragment
    ){
        fun run() {
            // Tab indices are 1 for makeup, 3 for shape and 4 for skin. An index past the tab
            // count makes getTabAt return null, and then nothing is selected.
            when (userIntent) {
                is StickerIntent -> {
                    editor.showStickerFragment(userIntent)
                }

                is FilterIntent -> {
                    EditorFragment.applyFilterIntent(editor, userIntent)
                }

                is SkinIntent -> {
                    val safePosition = userIntent.position
                    // A position of 0 or more takes the selection path, while -1 or below only
                    // switches to tab 4. For example, position 2 selects the third preview item if
                    // it exists.
                    if (safePosition > -1) {
                        // This runs in a coroutine because waiting for preview items suspends, and
                        // the block passed to withResumed cannot suspend. The view lifecycle scope
                        // cancels the wait when the view is destroyed.
                        editor.viewLifecycleOwner.lifecycleScope.launch {
                            SkinPositionSelector(editor, userIntent).run()
                        }
                    } else {
                        val tab = editor.viewBinding.tabLayout.getTabAt(4)
                        tab?.let {
                            editor.viewBinding.tabLayout.selectTab(tab, true)
                        }
                    }
                }

                is LookIntent -> {
                    EditorFragment.applyLookIntent(editor, userIntent)
                }

                is MakeupIntent -> {
                    val tab = editor.viewBinding.tabLayout.getTabAt(1)
                    tab?.let {
                        editor.viewBinding.tabLayout.selectTab(tab, true)
                    }
                }

                is ShapeIntent -> {
                    val tab = editor.viewBinding.tabLayout.getTabAt(3)
                    tab?.let {
                        editor.viewBinding.tabLayout.selectTab(tab, true)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Assumes userIntent is a SkinIntent, because the dispatcher creates this class only in that
     * branch.
     */
    class SkinPositionSelector(
        private val editor: EditorFragment,
        private val userIntent: UserIntent
    ){
        suspend fun run() {
            val vm = EditorFragment.getMainViewModel(editor)
            // Waits for the first non-empty list of items.
            val items = vm.previewFlow.filter { it.isNotEmpty() }.first()
            // getOrNull turns a position past the end of the list into null. In that case no
            // category is set, but the skin tab is still selected.
            val it = items.getOrNull((userIntent as SkinIntent).position)
            if (it != null) {
                // The lambda ignores the old value, so this simply replaces the selected category.
                vm.selectedCategoryState.update { _ ->
                    it
                }
            }
            val tab = editor.viewBinding.tabLayout.getTabAt(4)
            tab?.let {
                editor.viewBinding.tabLayout.selectTab(tab, true)
            }
        }
    }

    // Handles the intent once the editor is resumed.
    suspend fun start(){
        // If the lifecycle is destroyed before reaching RESUMED, withResumed throws
        // LifecycleDestroyedException and the intent is never dispatched.
        editor.lifecycle.withResumed {
            UserIntentDispatcher(userIntent, editor).run()
        }
    }
}
