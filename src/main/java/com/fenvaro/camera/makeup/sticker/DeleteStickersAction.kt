/*
 * Turns the given stickers into an array and passes it to SaveStickersJob. The job is launched in
 * the shared view model's scope, so invoke returns without waiting for it to finish.
 */
package com.fenvaro.camera.makeup.sticker

import androidx.lifecycle.viewModelScope
import com.fenvaro.camera.makeup.commonui.viewmodel.SaveStickersJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.Sticker

class DeleteStickersAction(
    private val fragment: StickerBaseFragment,
    private val deleteList: List<Sticker>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.viewModel
        val stickers = deleteList.toTypedArray()
        viewModel.viewModelScope.launch { SaveStickersJob(viewModel, stickers)() }
    }
}
