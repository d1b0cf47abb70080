package com.fenvaro.camera.makeup.domain.sticker

import android.content.Context
import androidx.work.impl.utils.MultiCallback
import com.fenvaro.camera.beauty.editor.AppConfigures
import sticker.model.StickerEntity

/**
 * Holds the dependencies needed to map stickers and the current [StickerEntity]
 * list, which [StickerListMerger] reads and refills.
 */
class StickerCache(
    val taskExecutor: MultiCallback,
    val appConfigures: AppConfigures,
    val context: Context
) {
    /**
     * Shared and mutable: StickerListMerger clears and refills this same list on every call.
     */
    val stickers: ArrayList<StickerEntity> = arrayListOf()

    /** The sticker data's provider (its x the StickerDataHolder), as the sticker view model reads it. */
    val repository: MultiCallback get() = taskExecutor
}
