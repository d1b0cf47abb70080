package misc

/** The sticker pager's fragment factory, as StickerListFragment builds it (its kind 19). */
typealias AdapterFactory = app.misc.GalleryConfigurator
