package app.ads

import app.coroutine.scope.StickerBaseFragment

/**
 * The mosaic picked in the mosaic tool: its position in the tool's list, its kind, its pattern
 * file ("" for a bundled pattern, which the brush params then name) and those params. It is the
 * effect the image layer lays over the photo (kind is its mode, the pattern file its source).
 */
class MosaicSelection : StickerBaseFragment() {
    var index = 0
    var type by ::mode
    var path by ::source

    init {
        source = ""
    }
}
