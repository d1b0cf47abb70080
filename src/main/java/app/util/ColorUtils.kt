package app.util

/** A makeup option's colours as the colour circle takes them. */
object ColorUtils {
    @JvmStatic
    fun toColorArray(colors: List<Int>): IntArray = color.ColorUtils.toIntArray(colors)
}
