/*
 * Turns each emitted StickerCategory list into StickerCategoryEntity values field by field, then
 * forwards it.
 */
package com.fenvaro.camera.beauty.editor

import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import com.fenvaro.camera.makeup.data.entities.StickerCategoryEntity
import kotlinx.coroutines.flow.FlowCollector

class StickerCategoryMapper(val upstream: FlowCollector<List<StickerCategoryEntity>>) :
    FlowCollector<List<StickerCategory>> {
    override suspend fun emit(value: List<StickerCategory>) {
        val list = value.map {
            // The arguments are positional, so their order must match the entity constructor's
            // parameters.
            StickerCategoryEntity(it.name, it.title, it.categoryOrder, it.stickerCount, it.selected)
        }
        upstream.emit(list)
    }
}
