package app.view

import android.graphics.Bitmap
import android.graphics.Rect

/** One tile of a zoomable image: its rect in the source, the rect read from the file, its sample size and bitmap. */
class Tile {
    @JvmField
    var sRect = Rect()

    @JvmField
    var decodeRect = Rect()

    @JvmField
    var sampleSize = 0

    @JvmField
    var bitmap: Bitmap? = null

    @JvmField
    var loading = false

    @JvmField
    var active = false
}
