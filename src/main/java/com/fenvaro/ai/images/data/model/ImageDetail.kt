package com.fenvaro.ai.images.data.model

/** What the detail screen shows of one image: the image, its presets, slots and materials, and the points rule. */
data class ImageDetail(
    val image: Image,
    val presets: List<Preset>,
    val slots: List<ImageSlot>,
    val materials: List<Material>,
    val pointsRule: PointsRule,
)
