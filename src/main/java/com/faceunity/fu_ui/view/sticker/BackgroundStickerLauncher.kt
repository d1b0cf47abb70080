/*
 * Runs collection of the sticker view model's background sticker flow each time the fragment's
 * view lifecycle reaches CREATED, and cancels it when the view is destroyed.
 */
package com.faceunity.fu_ui.view.sticker

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class BackgroundStickerLauncher(private val fragment: StickerListFragment) {

    class BackgroundStickerCollection(private val fragment: StickerListFragment) {
        suspend operator fun invoke() {
            fragment.getStickerViewModel().backgroundStickers.let {
                // Kind 0 makes the updater treat every emission as the full list of background
                // stickers.
                it.collect(BackgroundStickerUpdater(fragment, 0))
            }
        }
    }

    suspend operator fun invoke() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            BackgroundStickerCollection(fragment)()
        }
    }
}
