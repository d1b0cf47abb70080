package effect

/**
 * A sticker the user made from a photo, in the camera's sticker list: its icon and bundle, the
 * kind of effect the bundle is (type, as EffectRequestMapper maps it) and its state.
 */
data class Sticker(
    val id: Int,
    val name: String,
    val type: String,
    val iconUrl: String,
    val path: String?,
    val bundleName: String,
    val category: String,
    val description: String,
    val isPro: Boolean,
    val position: Int,
    val progress: Int,
    val state: Int,
    val isNew: Boolean,
) : EffectMessage, EffectItem
