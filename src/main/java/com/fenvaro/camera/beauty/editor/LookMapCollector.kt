/*
 * Takes StickerBundle lists, maps each bundle through PreviewNavigator.mapBundle and emits the
 * result to the wrapped collector.
 */
package com.fenvaro.camera.beauty.editor

import app.sticker.model.StickerBundle
import preview.PreviewNavigator
import kotlinx.coroutines.flow.FlowCollector

class LookMapCollector(val upstream: FlowCollector<List<Any?>>) :
    FlowCollector<List<StickerBundle>> {
    override suspend fun emit(value: List<StickerBundle>) {
        // The mapped list has the same length and order as the input.
        val list = value.map { PreviewNavigator.mapBundle(it) }
        upstream.emit(list)
    }
}
