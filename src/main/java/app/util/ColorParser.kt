package app.util

import bundle.ColorValue

/** Reads a makeup colour, an ARGB colour as a number (the XML readers keep it as Int or Double), as the SDK's RGBA colour. */
object ColorParser {
    fun parse(value: Any): ColorValue? {
        if (value !is Number) return null
        val argb = value.toLong().toInt()
        return ColorValue(
            ((argb shr 16) and 0xFF).toDouble(),
            ((argb shr 8) and 0xFF).toDouble(),
            (argb and 0xFF).toDouble(),
            (argb ushr 24).toDouble()
        )
    }
}
