package app.image.holder

import android.graphics.Bitmap
import app.editor.layer.ImageEffect
import element.BaseElement

/**
 * Only loaded can change after construction.
 */
class BitmapEntry(
    val key: Any?,
    val bitmap: Bitmap?,
    var loaded: Boolean,
    val source: ImageEffect?,
    val element: BaseElement?,
    val position: Int
)
