package app.ads

import app.filter.params.FilterParams

/**
 * The mosaic picked in the mosaic tool: its position in the tool's list, its kind, its pattern
 * file ("" for a bundled pattern, which the brush params then name) and those params.
 */
class MosaicSelection {
    var index = 0
    var type = 0
    var path: Any? = ""
    var params: FilterParams? = null
    // As the holder that TaggedDelegate.createKeyPair reads: a source and its binding.
    var source: Any? = null
    var database: Any? = null
}
