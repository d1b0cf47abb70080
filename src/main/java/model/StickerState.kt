package model

/** The sticker panels' selection as they collect it: an effect.EffectMessage (a Sticker when a sticker is chosen). */
typealias StickerState = effect.EffectMessage
