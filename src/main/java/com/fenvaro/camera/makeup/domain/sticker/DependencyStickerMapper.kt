/*
 * Converts each list of StickerEntity values from an upstream flow into Sticker objects, using the
 * app configuration and context held by appRepository, then emits the whole mapped list to
 * collector at once.
 */
package com.fenvaro.camera.makeup.domain.sticker

import com.facebook.appevents.cloudbridge.StickerEntityMapper
import db.BackgroundDatabase
import kotlinx.coroutines.flow.FlowCollector
import sticker.model.StickerEntity
import model.Sticker

class DependencyStickerMapper(
    val collector: FlowCollector<List<Sticker>>,
    val appRepository: BackgroundDatabase
) : FlowCollector<List<StickerEntity>> {
    override suspend fun emit(value: List<StickerEntity>) {
        collector.emit(value.map {
            StickerEntityMapper.toSticker(
                it,
                appRepository.appConfigures,
                appRepository.context
            )
        })
    }
}
