package app.image.holder

import app.editor.AspectRatio
import cropwindow.CropRatio

/** One ratio of the crop tool's list: the editor's aspect ratio and the crop window's ratio for it. */
class CropRatioItem {
    @JvmField var aspectRatio: AspectRatio? = null
    @JvmField var ratio: CropRatio = CropRatio.Free
}
