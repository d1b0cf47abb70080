package blend

import android.graphics.Path
import android.graphics.RectF

/**
 * What the blend tool saves: the chosen mode's position, the picked picture's path and opacity,
 * its size, the view's size, and where the picture lay (scale, bounds, rotation, flip), with the
 * mask's painted paths.
 */
class BlendState {
    @JvmField var position = 0
    @JvmField var imagePath: String? = null
    @JvmField var alpha = 255
    @JvmField var imageWidth = 0
    @JvmField var imageHeight = 0
    @JvmField var viewWidth = 0
    @JvmField var viewHeight = 0
    @JvmField var scale = 1f
    @JvmField var bounds: RectF? = null
    @JvmField var rotation = 0f
    @JvmField var flip = false
    @JvmField var maskPaths: List<Path>? = null
}
