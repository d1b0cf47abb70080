package model

/**
 * A sticker as the sticker panels show it: the fields of its StickerEntity, with preview the icon
 * to load and state 0 when it is still to download, 1 while it downloads and 2 once it is ready.
 * progress and downloadedSize follow a download that runs.
 */
data class Sticker(
    val id: Int,
    val categoryName: String,
    val bundleType: String,
    val bundleName: String,
    val preview: String,
    val description: String,
    val isPro: Boolean,
    val innerOrder: Int,
    val userCount: Int,
    val state: Int,
    val isNew: Boolean,
    val progress: Int = 0,
    val downloadedSize: Long = 0,
) : effect.EffectMessage
