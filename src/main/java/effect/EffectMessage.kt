package effect

/** A message that selects an effect of the camera's sticker panel (a sticker, an outline or a background). */
interface EffectMessage
