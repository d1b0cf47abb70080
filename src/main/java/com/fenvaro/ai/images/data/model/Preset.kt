package com.fenvaro.ai.images.data.model

/** A row of `image_preset`: a preview (a path under the resources URL) and the prompt it sends. */
data class Preset(val id: Long, val imageId: Long, val preview: String, val prompt: String?, val rank: Int)
