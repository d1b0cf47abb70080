package com.fenvaro.camera.makeup.domain.sticker

import android.content.Context
import androidx.work.impl.model.w_2
import com.fenvaro.camera.beauty.editor.AppConfigures
import com.facebook.appevents.cloudbridge.StickerEntityMapper
import kotlinx.coroutines.flow.FlowCollector
import sticker.model.StickerEntity
import model.Sticker

/**
 * Maps a stream of [StickerEntity] items into [Sticker] objects, using the
 * configuration and context held by [appRepository], and forwards them to
 * [collector].
 */
class ContextualStickerMapper(
    val collector: FlowCollector<List<Sticker>>,
    val appRepository: w_2
) : FlowCollector<List<StickerEntity>> {
    override suspend fun emit(value: List<StickerEntity>) {
        collector.emit(value.map {
            // The casts run once per item. A value of another type throws ClassCastException,
            // while an empty list casts nothing.
            val context = appRepository.G as Context
            StickerEntityMapper.toSticker(
                it,
                appRepository.y as AppConfigures,
                context
            )
        })
    }
}
