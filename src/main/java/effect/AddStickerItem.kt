package effect

/** The background-sticker row's first entry, which opens the media picker. */
object AddStickerItem : EffectEvent()
