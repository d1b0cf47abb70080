package app.download

/**
 * A row of the download database's CutoutStencil table: a cutout template, its files on the
 * server and on the device, how the cut-out photo sits on it, and its download state.
 */
class CutoutStencil {
    @JvmField var id = 0
    @JvmField var fileName: String? = null
    @JvmField var downloadPath: String? = null
    @JvmField var downloaded = false
    @JvmField var localPath: String? = null
    @JvmField var groupName: String? = null
    @JvmField var downloadType: String? = null
    @JvmField var thumbPath: String? = null
    @JvmField var versionCode: String? = null
    @JvmField var needPay = false
    @JvmField var cutoutStencilType = 0
    @JvmField var position = 0
    @JvmField var progress = 0
    @JvmField var downloadState = 0
    @JvmField var cutoutGroupName: String? = null
    @JvmField var cutoutThumbPath: String? = null
    @JvmField var cutoutThumbHigh: String? = null
    @JvmField var cutoutCoverPath: String? = null
    @JvmField var cutoutBackgroundPath: String? = null
    @JvmField var cutoutX = 0
    @JvmField var cutoutY = 0
    @JvmField var isCutoutTransparent = false
    @JvmField var isHot = false
    @JvmField var isBackgroundColor = false
    @JvmField var cutoutBackgroundColor: String? = null
    @JvmField var cutoutWidth = 0
    @JvmField var cutoutHeight = 0
    @JvmField var cutoutScale = 0
    @JvmField var cutoutFilterName: String? = null
    @JvmField var cutoutStrokePosition = 0
    @JvmField var cutoutCoverLocalPath: String? = null
    @JvmField var cutoutBackgroundLocalPath: String? = null
    @JvmField var cutoutCoverName: String? = null
    @JvmField var cutoutBackgroundName: String? = null
    @JvmField var cutoutThumbName: String? = null
    @JvmField var cutoutThumbLocalPath: String? = null
    @JvmField var isCutoutCenter = false
    @JvmField var cutoutStrokeColorPosition = 0
    @JvmField var cutoutStrokeColor: String? = null
    @JvmField var cutoutRotate = 0
    @JvmField var isCutoutShow = false
    @JvmField var status = 0

    /** The outline preset (an index of the cutout tool's stroke list) and colour, as the tool names them. */
    val strokeIndex get() = cutoutStrokePosition
    val strokeColor get() = cutoutStrokeColor

    /** Bytes fetched of the stencil's files, in memory only (not a column); a restarted download counts again from 0. */
    var downloadSize = 0L

    /** The stencil's size: its background image's (0 until the file is fetched). */
    val width get() = maxOf(0, backgroundBounds().outWidth)
    val height get() = maxOf(0, backgroundBounds().outHeight)

    /** The cutout's box on the stencil, the size a pinned cutout takes. */
    val viewWidth get() = cutoutWidth
    val viewHeight get() = cutoutHeight

    /** A centred cutout is free to move; otherwise it is pinned to its box. */
    val isFree get() = isCutoutCenter

    private fun backgroundBounds() = android.graphics.BitmapFactory.Options().also {
        it.inJustDecodeBounds = true
        android.graphics.BitmapFactory.decodeFile(cutoutBackgroundLocalPath, it)
    }
}
