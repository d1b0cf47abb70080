package com.fenvaro.ai.images.data.model

/**
 * A row of `category`: a tab of the browse screen, rank its place. localizedTitle is the app's
 * string named titleKey where there is one, else titleDefault.
 */
data class Category(
    val id: Long,
    val identity: Long,
    val titleKey: String,
    val titleDefault: String,
    val rank: Int,
    val localizedTitle: String = titleDefault,
)
