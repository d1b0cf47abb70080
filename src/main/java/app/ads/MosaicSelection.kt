package app.ads

import app.filter.params.FilterParams

/**
 * The mosaic picked in the mosaic tool: its position in the tool's list, which is its kind (the
 * three bundled ones 0 to 2, a downloaded pattern after them), its pattern file ("" for a bundled
 * one, which the brush params then name) and those params.
 */
class MosaicSelection {
    var index = 0
    var type: Int by this::index
    var path: Any? = ""
    var params: FilterParams? = null
    // As the holder that TaggedDelegate.createKeyPair reads: a source and its binding. The image
    // layer reads the pattern file as source too.
    var source: Any? by this::path
    var database: Any? = null
}
