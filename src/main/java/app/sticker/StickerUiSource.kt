package app.sticker

/** What a sticker panel hands its StickerPagerAdapter as the pages' factory. */
typealias StickerUiSource = app.misc.GalleryConfigurator
