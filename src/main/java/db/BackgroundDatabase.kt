package db

/**
 * The sticker data's provider with the app's configures and context, as the downloaded-sticker
 * flow hands it to DependencyStickerMapper: the same thing as StickerCache, under this name.
 */
typealias BackgroundDatabase = com.fenvaro.camera.makeup.domain.sticker.StickerCache
