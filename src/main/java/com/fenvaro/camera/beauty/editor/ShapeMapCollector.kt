/*
 * Converts each emitted StickerBundle list with PreviewNavigator.mapBundle and forwards it to the
 * wrapped List<Any?> collector.
 */
package com.fenvaro.camera.beauty.editor

import app.sticker.model.StickerBundle
import preview.PreviewNavigator
import kotlinx.coroutines.flow.FlowCollector

class ShapeMapCollector(val upstream: FlowCollector<List<Any?>>) :
    FlowCollector<List<StickerBundle>> {
    override suspend fun emit(value: List<StickerBundle>) {
        // Size and order are preserved, and an empty input yields an empty output.
        val list = value.map { PreviewNavigator.mapBundle(it) }
        upstream.emit(list)
    }
}
