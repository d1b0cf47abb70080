package com.fenvaro.ai.images.data.model

/** A row of `material`: its preview, thumbnail and file, each a path under the resources URL. */
data class Material(
    val id: Long,
    val identity: Long,
    val titleKey: String,
    val titleDefault: String,
    val preview: String,
    val thumb: String,
    val path: String,
)
