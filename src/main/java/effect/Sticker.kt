package effect

/**
 * A sticker in the camera's sticker lists (a downloaded one, or one the user made from a photo):
 * its icon and bundle, the kind of effect the bundle is (type, as EffectRequestMapper maps it) and
 * its state: 0 when it is still to download, 1 while it downloads and 2 once it is ready; progress
 * and downloadedSize follow a download that runs; iconPath is the icon's path as the sticker row
 * holds it. model.Sticker is this class under another name.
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
    val userCount: Int = 0,
    val downloadedSize: Long = 0,
    val iconPath: String = "",
) : EffectMessage, EffectItem {
    val preview: String get() = iconUrl
    val categoryName: String get() = category
}
