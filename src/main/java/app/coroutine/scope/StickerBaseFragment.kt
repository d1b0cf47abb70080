package app.coroutine.scope

import app.ads.MosaicSelection

/**
 * An effect the image layer lays over its photo: the mosaic the mosaic tool picked
 * (app.ads.MosaicSelection; StickerBaseFragment is its name in SingleImageLayer). Its mode is the
 * selection's type: 0 the plain mosaic of the photo, 1 and 2 the photo run through the mosaic
 * filter with params, any other mode the image file at source (the selection's path).
 */
typealias StickerBaseFragment = MosaicSelection

var MosaicSelection.mode: Int
    get() = type
    set(value) { type = value }

var MosaicSelection.source: Any?
    get() = path
    set(value) { path = value }
