/*
 * Adds the settings of every effect to the base filter, from the LUT index and sketch flags to the
 * touch point, grain and tone curves, and writes them as one JSON object. The lens blur's amount,
 * size and falloff share storage with intensity, radius and gradientRadius, so the writer records
 * them under those keys.
 */
package app.filter.params

import app.filter.FilterType
import android.graphics.Color
import android.util.JsonWriter

/**
 * Fixed to ORIGINAL with a range of 0 to 100; intensity still starts at 0.
 */
class FilterParams : BaseFilter(FilterType.ORIGINAL, 100f, 0f) {

    var lut = 0
    var colorSketch = false
    @JvmField var radius = 0f
    var gradientRadius = 0f
    var touchX: Float = -1f
    var touchY: Float = -1f
    var grainSize: Float = 0f
    var amountSize: Float = 0f

    /**
     * Starts with three null arrays and four half-transparent colours; the writer skips whichever
     * of red, green or blue is null.
     */
    var curve: ColorCurves = ColorCurves(
        null,
        null,
        null,
        Color.argb(128, 200, 200, 200),
        Color.argb(128, 200, 0, 0),
        Color.argb(128, 0, 200, 0),
        Color.argb(128, 0, 0, 200)
    )
    var useSketch = false
    var strength = 0f
    // The lens blur's names for its strength, its sharp circle's diameter and its edge.
    var amount by this::intensity
    var size by this::radius
    var falloff by this::gradientRadius
    var blurMode = 0f

    /**
     * Emits the name PARAMETER and then an object, so the caller must already have begun an
     * enclosing object on the writer. strength, blurMode and the curve colours are not written.
     */
    fun writeParameters(_writer: JsonWriter) {
        _writer.name("PARAMETER")
        _writer.beginObject()
        _writer.name("filterId")
        _writer.value(filterId.id)
        _writer.name("intensity")
        _writer.value(intensity)
        _writer.name("maxValue")
        _writer.value(maxValue)
        _writer.name("minValue")
        _writer.value(minValue)
        _writer.name("Lut")
        _writer.value(lut)
        _writer.name("useSketch")
        _writer.value(useSketch)
        _writer.name("colorSketch")
        _writer.value(colorSketch)
        _writer.name("radius")
        _writer.value(radius)
        _writer.name("gradientRadius")
        _writer.value(gradientRadius)
        _writer.name("touchX")
        _writer.value(touchX)
        _writer.name("touchY")
        _writer.value(touchY)
        _writer.name("grainSize")
        _writer.value(grainSize)
        _writer.name("amountSize")
        _writer.value(amountSize)
        _writer.name("curve")
        // Each present channel becomes an array of one-key objects, so red holding 0 and 1 gives r
        // as [{value: 0}, {value: 1}]. With all three channels null the curve object is empty.
        _writer.beginObject()
        if (curve.red != null) {
            _writer.name("r")
            _writer.beginArray()
            for (row in curve.red!!) {
                _writer.beginObject()
                _writer.name("value")
                _writer.value(row)
                _writer.endObject()
            }
            _writer.endArray()
        }
        if (curve.green != null) {
            _writer.name("g")
            _writer.beginArray()
            for (row in curve.green!!) {
                _writer.beginObject()
                _writer.name("value")
                _writer.value(row)
                _writer.endObject()
            }
            _writer.endArray()
        }
        if (curve.blue != null) {
            _writer.name("b")
            _writer.beginArray()
            for (row in curve.blue!!) {
                _writer.beginObject()
                _writer.name("value")
                _writer.value(row)
                _writer.endObject()
            }
            _writer.endArray()
        }
        _writer.endObject()

        _writer.endObject()
    }

}
