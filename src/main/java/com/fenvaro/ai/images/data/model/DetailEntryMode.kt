package com.fenvaro.ai.images.data.model

/**
 * What the AI detail screen opens on: an image of a category, or one of the enhance modes.
 */
sealed class DetailEntryMode {
    abstract val title: String

    data class CategoryImage(override val title: String, val categoryId: Long, val imageId: Long) :
        DetailEntryMode()

    data class Enhance(override val title: String, val enhanceType: EnhanceType) : DetailEntryMode()
}
