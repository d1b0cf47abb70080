package app.sticker

/** A sticker panel: its session, and its start once the session is active. */
interface StickerPanel {
    fun obtainSession(): StickerSession

    fun ensureStarted()
}
