package render

import android.util.Size

/** Where and at what size and quality the cutout background tool exports its picture. */
class ExportOptions(val path: String) {
    var quality = 100
    var size = Size(0, 0)

    fun setSize(width: Int, height: Int) {
        size = Size(width, height)
    }
}
