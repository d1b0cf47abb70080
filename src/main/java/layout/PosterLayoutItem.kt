package layout

import model.PosterStickerItem
import poster.PosterLayout

/** A row of the poster collage panel: a poster template of the shop and the layout it applies. */
class PosterLayoutItem {
    var layout: PosterLayout? = null
    var poster: PosterStickerItem? = null
}
