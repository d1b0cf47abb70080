package model

/**
 * A mosaic brush of the editor: a built-in one (iconResId or resId) or one saved in the Mosaic
 * table, with its file, where it was downloaded to and how far its download has got.
 */
class MosaicItem(@JvmField var id: Long, @JvmField var fileName: String, @JvmField var localPath: String) {
    /** A row of the Mosaic table, its columns read into the fields of their names. */
    constructor() : this(0L, "", "")

    @JvmField var type = 0
    @JvmField var resId = 0
    /** The built-in brushes' name for resId (MosaicFragment sets it; the adapter and its holder read resId). */
    var iconResId: Int
        get() = resId
        set(value) { resId = value }
    @JvmField var status = 0
    @JvmField var downloadState = 0
    @JvmField var progress = 0
    @JvmField var retryCount = 0
    @JvmField var errorFlag = 0
}
