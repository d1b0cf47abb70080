/*
 * Applies flow emissions to the fragment's background sticker adapter. With kind 0, each value
 * replaces the adapter's sticker list. With any other kind, the value is the current effect or
 * null, and the selection moves to the first listed request that matches it. The old position is
 * saved in previousPosition first, and then p is called with the old position and the new one.
 */
package com.faceunity.fu_ui.view.sticker

import androidx.recyclerview.widget.AsyncListDiffer
import effect.Effect
import kotlinx.coroutines.flow.FlowCollector
import requests.EffectRequest
import results.HandProcessorResult

class BackgroundStickerUpdater(private val fragment: StickerListFragment, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (kind == 0) {
            val list = value as List<EffectRequest>
            fragment.bgStickerAdapter.setStickers(list)
            return
        }
        val stickerEffect = value as Effect?
        val adapter = fragment.bgStickerAdapter
        adapter.previousPosition = adapter.selectedPosition
        // Stays -1 when the effect is null or no request matches, which leaves nothing selected.
        var selectedIndex = -1
        if (stickerEffect != null) {
            val iterator = (adapter.differ as AsyncListDiffer<*>).currentList.iterator()
            var i = 0
            while (true) {
                if (!iterator.hasNext()) {
                    break
                }
                val s = iterator.next() as EffectRequest
                val entityRequest = s.params
                // A hand processor result matches only if the id and every transform value agree,
                // with the request's scale widened to Double. A request with null params never
                // matches it.
                if (stickerEffect is HandProcessorResult) {
                    val isMatch = s.id == stickerEffect.sticker.id &&
                        entityRequest != null &&
                        stickerEffect.scale == entityRequest.scale.toDouble() &&
                        stickerEffect.mode == entityRequest.mode &&
                        stickerEffect.offset.x == entityRequest.offsetX &&
                        stickerEffect.offset.y == entityRequest.offsetY &&
                        stickerEffect.offset.z == entityRequest.offsetZ
                    if (isMatch) {
                        selectedIndex = i
                        break
                    }
                } else {
                    // Any other effect matches on the sticker id alone, so the first request with
                    // that id is selected whatever its params.
                    val isMatch = s.id == stickerEffect.sticker.id
                    if (isMatch) {
                        selectedIndex = i
                        break
                    }
                }
                i++
            }
        }
        adapter.selectedPosition = selectedIndex
        adapter.p(adapter.previousPosition)
        adapter.p(adapter.selectedPosition)
    }
}
