package com.fenvaro.camera.makeup.domain.sticker

import com.facebook.appevents.cloudbridge.StickerEntityMapper
import kotlinx.coroutines.flow.FlowCollector
import sticker.model.StickerEntity
import model.Sticker
import viewmodel.ViewModelProviderHelper

/**
 * Maps a stream of [StickerEntity] items into [Sticker] objects, using the
 * configuration and context held by [dependencies], and forwards them to
 * [collector].
 */
class StickerMapper(
    val collector: FlowCollector<List<Sticker>>,
    val dependencies: ViewModelProviderHelper
) : FlowCollector<List<StickerEntity>> {

    /**
     * Maps one entity to one sticker, keeping the order. An empty input still sends an empty list
     * downstream.
     */
    override suspend fun emit(value: List<StickerEntity>) {
        collector.emit(value.map {
            StickerEntityMapper.toSticker(
                it,
                dependencies.appConfigures,
                dependencies.context
            )
        })
    }
}
