package app.coroutine.scope

/**
 * An effect the image layer lays over its photo: mode 0 is the plain mosaic of the photo, 1 and 2
 * the photo run through the mosaic filter with params, any other mode the image file at source.
 */
open class StickerBaseFragment {
    @JvmField var mode = 0
    @JvmField var source: Any? = null
    @JvmField var params: Any? = null
}
