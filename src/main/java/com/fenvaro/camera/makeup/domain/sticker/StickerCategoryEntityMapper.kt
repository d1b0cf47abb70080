package com.fenvaro.camera.makeup.domain.sticker

import com.fenvaro.camera.makeup.data.entities.StickerCategoryEntity
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import kotlinx.coroutines.flow.FlowCollector

/**
 * When [StickerCategoryEntity] data streams arrive, maps each entity to a
 * [StickerCategory] domain object and forwards the result to a downstream
 * [FlowCollector].
 */
class StickerCategoryEntityMapper(
    val collector: FlowCollector<List<StickerCategory>>
) : FlowCollector<List<StickerCategoryEntity>> {

    override suspend fun emit(value: List<StickerCategoryEntity>) {
        // Every category starts unselected, and the input order is kept. An empty input still
        // sends an empty list downstream.
        val categories = value.map { entity ->
            StickerCategory(
                name          = entity.name,
                title         = entity.title,
                order         = entity.order,
                stickerCount  = entity.stickerCount,
                isNewOrUpdate = false
            )
        }
        collector.emit(categories)
    }
}
