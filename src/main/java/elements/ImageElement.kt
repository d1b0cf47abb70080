package elements

import sources.LayerSource

/** The picture laid over the photo by the blend tool. */
class ImageElement(layer: Any?, source: LayerSource) : Element(layer, source)
