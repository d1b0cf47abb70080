package app.filter.params

/**
 * A curves edit: the lookup table of each channel (null while that channel is unchanged) and the
 * colours the curves view draws the RGB, red, green and blue curves in.
 */
class ColorCurves(
    var red: IntArray?,
    var green: IntArray?,
    var blue: IntArray?,
    var rgbColor: Int,
    var redColor: Int,
    var greenColor: Int,
    var blueColor: Int
)
