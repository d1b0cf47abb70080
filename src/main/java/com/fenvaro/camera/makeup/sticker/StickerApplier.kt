/*
 * Saves one sticker by running SaveStickersJob with a one-element array in the view model's scope,
 * so the save is tied to the view model rather than to the fragment's view.
 */
package com.fenvaro.camera.makeup.sticker

import androidx.lifecycle.viewModelScope
import com.fenvaro.camera.makeup.commonui.viewmodel.SaveStickersJob
import kotlinx.coroutines.launch
import model.Sticker

class StickerApplier(
    private val fragment: StickerBaseFragment,
    private val item: Sticker,
) {
    operator fun invoke() {
        val stickerViewModel = fragment.viewModel
        stickerViewModel.viewModelScope.launch {
            SaveStickersJob(stickerViewModel,arrayOf(item))()
        }
    }
}
