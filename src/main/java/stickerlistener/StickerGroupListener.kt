package stickerlistener

import model.StickerGroup

/**
 * Told when a sticker group is picked, or null when none is.
 */
interface StickerGroupListener {
    fun onStickerGroupSelected(groupSticker: StickerGroup?)
}
