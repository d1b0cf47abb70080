package stickermodel

/**
 * The camera sticker panel's selections under the names its dispatcher (media's k0_2, kinds 7 and
 * 8) gives them: a sticker of the sticker row, and the background row's outline style and own
 * picture, both background selections (the row's add button is neither).
 */
typealias StickerSelection = effect.Sticker
typealias BackgroundSelection = effect.EffectEvent
typealias ColorBackground = effect.OutlineEvent
typealias ImageBackground = effect.CustomBackgroundEvent
