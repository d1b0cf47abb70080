package decoder

/** The decoder of one region of a large image, which the zoomable view's tile task reads: the served library's. */
typealias TileRegionDecoder = com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder
