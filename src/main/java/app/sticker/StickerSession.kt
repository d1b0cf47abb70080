package app.sticker

/** A sticker screen's session, made active and then initialized before use. */
interface StickerSession {
    fun ensureActive()

    fun ensureInitialized()
}
