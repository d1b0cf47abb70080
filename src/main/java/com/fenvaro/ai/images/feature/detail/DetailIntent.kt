package com.fenvaro.ai.images.feature.detail

import com.fenvaro.ai.images.data.model.EnhanceType
import com.fenvaro.ai.images.data.model.Provider

/** What the detail screen asks of its view model. */
sealed class DetailIntent {
    data class LoadImage(val imageId: Long) : DetailIntent()

    data class LoadEnhance(val enhanceType: EnhanceType) : DetailIntent()

    /** Whether the next generation goes ahead without asking the user to confirm. */
    data class SetSkipConfirm(val skip: Boolean) : DetailIntent()

    /** A generation of an image: taskId is the failed task it retries, or -1. */
    data class Generate(
        val taskId: Long,
        val imageId: Long,
        val prompt: String,
        val material: String,
        val originalImages: List<String>,
        val isVip: Boolean,
        val consumePoints: Int,
        val model: String,
        val provider: Provider,
    ) : DetailIntent()
}
