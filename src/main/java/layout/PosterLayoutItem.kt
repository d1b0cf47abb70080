package layout

import model.PosterStickerItem
import poster.PosterLayout

/**
 * A row of the poster collage panel: a poster template of the shop, the layout it applies, the
 * asset the layout was read from and the template's download state.
 */
open class PosterLayoutItem {
    var layout: PosterLayout? = null
    var poster: PosterStickerItem? = null
    var assetPath: String? = null
    var downloadState = 0
    var preview: String? = null
}
