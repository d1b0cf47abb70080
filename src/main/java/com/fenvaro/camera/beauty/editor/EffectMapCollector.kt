/*
 * Wraps a List<Any?> collector, mapping every StickerBundle through PreviewNavigator.mapBundle
 * before passing the list on.
 */
package com.fenvaro.camera.beauty.editor

import app.sticker.model.StickerBundle
import preview.PreviewNavigator
import kotlinx.coroutines.flow.FlowCollector

class EffectMapCollector(val upstream: FlowCollector<List<Any?>>) :
    FlowCollector<List<StickerBundle>> {
    override suspend fun emit(value: List<StickerBundle>) {
        // Keeps element count and order, so an empty list maps to empty.
        val list = value.map { PreviewNavigator.mapBundle(it) }
        upstream.emit(list)
    }
}
