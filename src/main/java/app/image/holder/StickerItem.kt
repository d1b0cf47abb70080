package app.image.holder

/** One entry of the editor's sticker menu (gallery, camera, blank canvas): its icon and name. */
class StickerItem {
    var iconRes = 0
    var nameRes = 0
}
