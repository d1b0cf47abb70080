package converters

import app.sticker.model.StickerBundle
import sticker.model.StickerEntity

/** Turns a sticker's entity into the sticker table's row, as the sticker saves write it. */
object StickerConverter {
    /** The row of an entity, with its user count, download state and new-or-updated mark. */
    @JvmStatic
    fun toRecord(entity: StickerEntity): StickerBundle = StickerBundle(
        entity.stickerId, entity.categoryName, entity.bundleType, entity.bundleName, entity.iconPath,
        entity.description, entity.isPro, entity.innerOrder
    ).apply {
        userCount = entity.userCount
        downloadState = entity.downloadState
        selected = entity.isNewOrUpdate
    }
}
