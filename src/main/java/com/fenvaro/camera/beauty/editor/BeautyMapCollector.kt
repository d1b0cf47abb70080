/*
 * Adapts a collector of List<Any?> so it accepts StickerBundle lists, converting each emission
 * before forwarding it.
 */
package com.fenvaro.camera.beauty.editor

import app.sticker.model.StickerBundle
import preview.PreviewNavigator
import kotlinx.coroutines.flow.FlowCollector

class BeautyMapCollector(val upstream: FlowCollector<List<Any?>>) :
    FlowCollector<List<StickerBundle>> {
    override suspend fun emit(value: List<StickerBundle>) {
        // Size and order are kept, so an empty list goes on empty.
        val list = value.map { PreviewNavigator.mapBundle(it) }
        upstream.emit(list)
    }
}
