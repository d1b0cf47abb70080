package poster

import android.graphics.RectF

/** Where a poster text was drawn last, so that a tap there picks it. */
class TextHit {
    @JvmField var target: PosterText? = null
    @JvmField var rect: RectF? = null
}
