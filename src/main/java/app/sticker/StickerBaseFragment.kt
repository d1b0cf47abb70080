package app.sticker

/** A sticker screen that hands out its session. */
interface StickerBaseFragment {
    fun obtainSession(): StickerSession
}
