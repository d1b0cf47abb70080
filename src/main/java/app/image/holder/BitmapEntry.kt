/*
 * Bundles one bitmap with its key, source effect, element and list position; only the loaded flag
 * can change after construction.
 */
package app.image.holder

import android.graphics.Bitmap
import app.editor.layer.ImageEffect
import element.BaseElement

class BitmapEntry(
    val key: Any?,
    val bitmap: Bitmap?,
    var loaded: Boolean,
    @JvmField
    val source: ImageEffect?,
    val element: BaseElement?,
    @JvmField
    val position: Int
)
