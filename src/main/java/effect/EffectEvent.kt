package effect

/**
 * An entry of the camera's background-sticker row: the add button (AddStickerItem), an outline
 * style (OutlineEvent) or the user's own background (CustomBackgroundEvent).
 */
abstract class EffectEvent : EffectMessage
