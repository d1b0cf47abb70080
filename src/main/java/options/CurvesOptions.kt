package options

/**
 * The curves view's colours: its grid, its diagonal, and the RGB, red, green and blue curves.
 */
class CurvesOptions(
    @JvmField val gridColor: Int,
    @JvmField val lineColor: Int,
    @JvmField val rgbColor: Int,
    @JvmField val redColor: Int,
    @JvmField val greenColor: Int,
    @JvmField val blueColor: Int
)
