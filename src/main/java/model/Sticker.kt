package model

/** The sticker lists' effect.Sticker under the name the sticker panels and jobs import. */
typealias Sticker = effect.Sticker
