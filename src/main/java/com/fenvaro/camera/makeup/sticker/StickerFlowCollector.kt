/*
 * Feeds a flow's values into the fragment's background sticker adapter, with type fixed at
 * construction. Type 0 submits each value as the effect list. Any other type reads each value as
 * an EffectMessage and sets the selection from it.
 */
package com.fenvaro.camera.makeup.sticker

import androidx.media3.transformer.MultiRunnable
import effect.CustomBackgroundEvent
import effect.EffectEvent
import effect.EffectMessage
import effect.OutlineEvent
import kotlinx.coroutines.flow.FlowCollector

class StickerFlowCollector(
    private val fragment: StickerFragment,
    private val type: Int,
) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) = when (type) {
        // The cast is unchecked, so wrong element types only fail later when items are read.
        0 -> fragment.bgStickerAdapter.submitList(value as List<EffectEvent>, MultiRunnable(fragment, 8))
        else -> {
            // Any value that is not an EffectMessage, null included, throws here.
            val message = value as EffectMessage
            fragment.bgStickerAdapter.setSelectedItem(
                when (message) {
                    is OutlineEvent, is CustomBackgroundEvent -> message as EffectEvent
                    else -> null
                }
            )
        }
    }
}
