package watermark

/**
 * One entry of the capture preview's watermark list: the image drawn on the saved photo, the
 * list icon, and its type.
 */
data class Watermark(val resId: Int, val iconRes: Int, val type: WatermarkType)
