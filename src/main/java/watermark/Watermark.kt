package watermark

/**
 * One entry of the capture preview's watermark list: the image drawn on the saved photo, the
 * list icon, and its type. The watermark list's adapter and holder name it WatermarkItem.
 */
data class Watermark(val imageRes: Int, val thumbRes: Int, val lockType: WatermarkType) {
    /** The type under the name the preview's panel reads. */
    val type: WatermarkType get() = lockType
}

typealias WatermarkItem = Watermark
