package model

/**
 * A mosaic brush of the editor: a built-in one (iconResId or resId) or one saved in the Mosaic
 * table, with its file, where it was downloaded to and how far its download has got.
 */
class MosaicItem(var id: Long, var fileName: String, var localPath: String) {
    var type = 0
    var iconResId = 0
    var resId = 0
    var status = 0
    var downloadState = 0
    var progress = 0
    var retryCount = 0
    var errorFlag = 0
}
