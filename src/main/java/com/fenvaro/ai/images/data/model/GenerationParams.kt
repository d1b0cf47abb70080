package com.fenvaro.ai.images.data.model

/**
 * What a "generate" run of GenerationWorker sends: the image and its prompt and material, the
 * slot photos, and the points it costs.
 */
data class GenerationParams(
    val imageId: Long,
    val prompt: String,
    val material: String,
    val originalImages: List<String>,
    val isVip: Boolean,
    val consumePoints: Int,
    val model: String,
    val provider: Provider,
)
