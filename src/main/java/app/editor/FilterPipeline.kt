/*
 * Keeps one photo's filter chain together with its source uri or bitmap and its render settings,
 * and moves that chain to and from JSON. loadPresets parses a fastjson "PRESET" array into
 * FilterParams and installs them through setFilters, but only for process type 2. serialize writes
 * the process type and the same "PRESET" array with an Android JsonWriter. setBitmap either adopts
 * a caller's bitmap or keeps its own mutable copy, and equals compares pipelines by uri, process
 * type and the identity of their filter objects.
 */
package app.editor

import android.graphics.Bitmap
import android.net.Uri
import android.util.JsonWriter
import app.editor.element.EffectElement
import app.filter.FilterType
import app.filter.params.FilterParams
import app.media.pipeline.FilterResult
import com.alibaba.fastjson.JSONObject
import java.io.IOException
import java.io.StringWriter

class FilterPipeline(context: ReadContext, processType: Int) : FilterResult(context) {
    var uri: Uri? = null
    var bitmap: Bitmap? = null
    val processType: Int
    var enabled: Boolean = false
    var scale: Float = 1.0f
    var maxWidth: Int = 1920
    var maxHeight: Int = 1920
    var hasChanges: Boolean = false
    var isLocked: Boolean = false
    /**
     * Replaced as a whole by setFilters and read by serialize and equals; its order is the order
     * written under "PRESET".
     */
    val filters: MutableList<FilterParams> = ArrayList()

    val pendingFilters: MutableList<FilterParams> = ArrayList()

    /** The layer that takes what this pipeline renders. */
    var resultLayer: EditableLayer? = null

    /** The free collage's photo that takes what this pipeline renders. */
    @JvmField var element: EffectElement? = null

    init {
        this.processType = processType
    }

    /**
     * Does nothing for any process type other than 2, or when "PRESET" is missing, while an empty
     * "PRESET" array clears the filters. All entries are built first and installed only after the
     * loop, so an exception partway through leaves the current filters as they were.
     */
    fun loadPresets(jSONObject: JSONObject) {
        if (this.processType == 2) {
            val jsonArray = jSONObject.getJSONArray("PRESET")
            if (jsonArray != null) {
                val size = jsonArray.size
                val arrayList = ArrayList<FilterParams>()
                for (i in 0 until size) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    // The filter type is taken from PARAMETER.filterId below, not from this FILTER
                    // name.
                    jsonObject.getString("FILTER")
                    // A missing PARAMETER object throws NullPointerException and ends the whole
                    // load.
                    val jsonObject2 = jsonObject.getJSONObject("PARAMETER")!!
                    val filterParams = FilterParams()
                    // fastjson's getLongValue reads a missing key as 0, and the when below takes
                    // the first FilterType whose id matches.
                    val longValue = jsonObject2.getLongValue("filterId")
                    // Unknown ids fall back to ORIGINAL
                    filterParams.filterId = when (longValue) {
                        FilterType.ORIGINAL.id -> FilterType.ORIGINAL
                        FilterType.SHARPEN.id -> FilterType.SHARPEN
                        FilterType.CONTRAST.id -> FilterType.CONTRAST
                        FilterType.VIVIDNESS.id -> FilterType.VIVIDNESS
                        FilterType.BRIGHTNESS.id -> FilterType.BRIGHTNESS
                        FilterType.SATURATION.id -> FilterType.SATURATION
                        FilterType.SHADOWS.id -> FilterType.SHADOWS
                        FilterType.EXPOSURE.id -> FilterType.EXPOSURE
                        FilterType.HUE.id -> FilterType.HUE
                        FilterType.BLACK_WHITE.id -> FilterType.BLACK_WHITE
                        FilterType.TEMPERATURE.id -> FilterType.TEMPERATURE
                        FilterType.HIGH_LIGHT_AND_SHADOW.id -> FilterType.HIGH_LIGHT_AND_SHADOW
                        FilterType.BLUR.id -> FilterType.BLUR
                        FilterType.GRAIN.id -> FilterType.GRAIN
                        FilterType.LUT.id -> FilterType.LUT
                        FilterType.SKETCH.id -> FilterType.SKETCH
                        FilterType.FOGGED.id -> FilterType.FOGGED
                        FilterType.LEN_BLUR.id -> FilterType.LEN_BLUR
                        FilterType.SKIN_SMOOTH.id -> FilterType.SKIN_SMOOTH
                        FilterType.SKIN_ROSY.id -> FilterType.SKIN_ROSY
                        FilterType.VIGNETTE.id -> FilterType.VIGNETTE
                        FilterType.W_BALANCE.id -> FilterType.W_BALANCE
                        FilterType.CURVES.id -> FilterType.CURVES
                        FilterType.MOSAIC.id -> FilterType.MOSAIC
                        else -> FilterType.ORIGINAL
                    }
                    // Missing numeric keys read as 0 and missing booleans as false, so these
                    // fields are always overwritten and never keep their FilterParams defaults.
                    filterParams.intensity = jsonObject2.getFloatValue("intensity")
                    filterParams.maxValue = jsonObject2.getFloatValue("maxValue")
                    filterParams.minValue = jsonObject2.getFloatValue("minValue")
                    filterParams.lut = jsonObject2.getIntValue("Lut")
                    filterParams.useSketch = jsonObject2.getBooleanValue("useSketch")
                    filterParams.colorSketch = jsonObject2.getBooleanValue("colorSketch")
                    filterParams.radius = jsonObject2.getFloatValue("radius")
                    filterParams.gradientRadius =
                        jsonObject2.getFloatValue("gradientRadius")
                    filterParams.touchX = jsonObject2.getFloatValue("touchX")
                    filterParams.touchY = jsonObject2.getFloatValue("touchY")
                    filterParams.grainSize = jsonObject2.getFloatValue("grainSize")
                    filterParams.amountSize = jsonObject2.getFloatValue("amountSize")
                    // A missing curve object throws just as PARAMETER does, while a missing r, g
                    // or b array leaves that channel of filterParams.curve untouched.
                    val jSONObject2 = jsonObject2.getJSONObject("curve")!!
                    val curves = filterParams.curve
                    val jsonArray2 = jSONObject2.getJSONArray("r")
                    if (jsonArray2 != null) {
                        // Each channel is a 256-entry table filled in order from the objects'
                        // "value" fields; a 3-element array sets indices 0 to 2 and leaves 3 to
                        // 255 at 0, and more than 256 elements throws
                        // ArrayIndexOutOfBoundsException.
                        val iArr = IntArray(256)
                        for (i2 in 0 until jsonArray2.size) {
                            val jsonObject3 = jsonArray2.getJSONObject(i2)
                            iArr[i2] = jsonObject3.getIntValue("value")
                        }
                        curves.red = iArr
                    }
                    val jsonArray3 = jSONObject2.getJSONArray("g")
                    if (jsonArray3 != null) {
                        val iArr2 = IntArray(256)
                        for (i3 in 0 until jsonArray3.size) {
                            val jsonObject3 = jsonArray3.getJSONObject(i3)
                            iArr2[i3] = jsonObject3.getIntValue("value")
                        }
                        curves.green = iArr2
                    }
                    val jsonArray4 = jSONObject2.getJSONArray("b")
                    if (jsonArray4 != null) {
                        val iArr3 = IntArray(256)
                        for (i4 in 0 until jsonArray4.size) {
                            val jsonObject3 = jsonArray4.getJSONObject(i4)
                            iArr3[i4] = jsonObject3.getIntValue("value")
                        }
                        curves.blue = iArr3
                    }
                    arrayList.add(filterParams)
                }
                setFilters(arrayList)
            }
        }
    }

    fun setFilters(list: List<FilterParams>) {
        this.filters.clear()
        this.filters.addAll(list)
    }

    /**
     * With clearWhenNull true, null recycles and drops the held bitmap, a recycled argument is
     * ignored, and any other argument is stored as a mutable copy so the caller keeps ownership of
     * its own bitmap. With false, the argument, null included, is stored as given and nothing is
     * recycled.
     */
    fun setBitmap(bitmap: Bitmap?, clearWhenNull: Boolean) {
        if (clearWhenNull) {
            if (bitmap == null) {
                val bitmap1 = this.bitmap
                if (bitmap1 != null && !bitmap1.isRecycled) {
                    bitmap1.recycle()
                    this.bitmap = null
                }
            } else if (!bitmap.isRecycled) {
                this.bitmap = bitmap.copy(bitmap.config, true)
            }
        } else {
            this.bitmap = bitmap
        }
    }

    /**
     * Returns true only when both uris are equal and non-null, the process types match and both
     * lists hold the very same FilterParams objects in the same order; lists with equal-looking
     * but separate objects fall through to super.equals.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj is FilterPipeline) {
            val filterPipeline = obj
            if (this.uri != null &&
                this.uri == filterPipeline.uri &&
                this.processType == filterPipeline.processType &&
                this.filters.size == filterPipeline.filters.size
            ) {
                var i = 0
                while (true) {
                    val size = this.filters.size
                    if (i < size) {
                        if (this.filters.get(i) !== filterPipeline.filters.get(i)) {
                            return false
                        }
                        i++
                    } else {
                        return true
                    }
                }
            }
        }
        return super.equals(obj)
    }

    /**
     * Writes {"ProcessType": n, "PRESET": [...]}, leaving out PRESET when there are no filters;
     * each entry is an object holding the FILTER enum name followed by whatever writeParameters
     * adds.
     */
    @Throws(IOException::class)
    override fun serialize(jsonWriter: JsonWriter) {
        jsonWriter.beginObject()
        jsonWriter.name("ProcessType")
        jsonWriter.value(this.processType.toLong())
        if (this.filters.size > 0) {
            jsonWriter.name("PRESET")
            jsonWriter.beginArray()
            for (filterParams in this.filters) {
                if (filterParams != null) {
                    try {
                        // Parameters are first written to a throwaway writer, so a filter whose
                        // writeParameters throws IllegalStateException is skipped before any of it
                        // reaches the real stream.
                        val probe = JsonWriter(StringWriter())
                        probe.beginObject()
                        filterParams.writeParameters(probe)
                        probe.endObject()
                    } catch (e: IllegalStateException) {
                        continue
                    }
                    // An IllegalStateException while writing to the real stream is swallowed, and
                    // the loop moves on to the next filter.
                    try {
                        jsonWriter.beginObject()
                        jsonWriter.name("FILTER")
                        jsonWriter.value(filterParams.filterId.name)
                        filterParams.writeParameters(jsonWriter)
                        jsonWriter.endObject()
                    } catch (e: IllegalStateException) {
                    }
                }
            }
            jsonWriter.endArray()
        }
        jsonWriter.endObject()
    }
}
