package process

import android.graphics.RectF

/**
 * The mosaic tool's parameters that its edit step keeps: the size of the edited image and of the
 * view it was drawn on, the crop bounds, the brush size, the mosaic's kind and pattern file, and
 * the paths drawn.
 */
class MosaicParams(@JvmField val kind: Int) {
    @JvmField var bitmapWidth = 0
    @JvmField var bitmapHeight = 0
    @JvmField var displayWidth = 0f
    @JvmField var displayHeight = 0f
    @JvmField var brushSize = 0
    @JvmField var mosaicType = 0
    @JvmField var mosaicPath: String? = null
    @JvmField var bounds = RectF()
    @JvmField var pathList: List<Any?> = ArrayList()

    fun setPathList(list: List<*>?) {
        pathList = ArrayList(list ?: emptyList<Any?>())
    }
}
