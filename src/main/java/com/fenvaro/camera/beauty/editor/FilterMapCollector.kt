/*
 * Adapts a List<Any?> collector to StickerBundle input, converting each emitted list element by
 * element.
 */
package com.fenvaro.camera.beauty.editor

import app.sticker.model.StickerBundle
import preview.PreviewNavigator
import kotlinx.coroutines.flow.FlowCollector

class FilterMapCollector(val upstream: FlowCollector<List<Any?>>) :
    FlowCollector<List<StickerBundle>> {
    override suspend fun emit(value: List<StickerBundle>) {
        // One mapped item per bundle, in the same order, and nothing is filtered out.
        val list = value.map { PreviewNavigator.mapBundle(it) }
        upstream.emit(list)
    }
}
