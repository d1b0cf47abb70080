package effects

/** The colours (blue, green, red), line gap and line size of an outline style. */
data class OutlineSpec(val colorB: Int, val colorG: Int, val colorR: Int, val lineGap: Int, val lineSize: Int)
