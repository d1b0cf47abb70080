package effect

/** An item that the sticker panel's selection can hold. */
interface EffectItem
