package color

/** Colour lists as the filter list reads them. */
object ColorUtils {
    fun toIntArray(colors: List<Int>): IntArray = colors.toIntArray()
}
