package app.image.holder

import android.graphics.Bitmap
import android.graphics.Xfermode

/**
 * One blend mode of the blend tool's list: its name, the photo's thumbnail, the picked image drawn
 * over it with the mode, and the preview that drawing gives.
 */
class ThumbnailItem {
    @JvmField var label: String? = null
    @JvmField var thumbnail: Bitmap? = null
    @JvmField var texture: Bitmap? = null
    @JvmField var preview: Bitmap? = null
    @JvmField var mode: Xfermode? = null
    @JvmField var index = 0
}
