package poster

import android.util.JsonWriter

/**
 * One text of a poster layout: its centre, rotation and box, how it is drawn (size, colour, font,
 * alignment, widest line) and what it shows: its content (content type 0 or 1) or today's date in
 * timeType's pattern (2). isEdit lets the user change it, up to textLong characters; editable
 * marks a text that the user has changed.
 */
class PosterText(
    @JvmField var id: Int,
    @JvmField var x: Float,
    @JvmField var y: Float,
    @JvmField var rotate: Float,
    @JvmField var width: Float,
    @JvmField var height: Float,
    @JvmField var type: Int
) {
    @JvmField var textSize = 0
    @JvmField var textColor: String? = null
    @JvmField var textFont: String? = null
    @JvmField var textContent: String? = null
    @JvmField var textContentType = 0
    @JvmField var timeType: String? = null
    @JvmField var textLong = 0
    @JvmField var align: String? = null
    @JvmField var isEdit = false
    @JvmField var isChange = false
    @JvmField var maxWidth = 0
    @JvmField var editable = false

    /** Writes the text under the keys its layout parser reads. */
    fun serialize(writer: JsonWriter) {
        writer.beginObject()
        writer.name("Id").value(id.toLong())
        writer.name("X").value(x.toDouble())
        writer.name("Y").value(y.toDouble())
        writer.name("Rotate").value(rotate.toDouble())
        writer.name("Width").value(width.toDouble())
        writer.name("Height").value(height.toDouble())
        writer.name("Color").value(textColor)
        writer.name("Size").value(textSize.toLong())
        writer.name("TextFont").value(textFont)
        writer.name("Content").value(textContent)
        writer.name("ContentType").value(textContentType.toLong())
        writer.name("TimeType").value(timeType)
        writer.name("TextLong").value(textLong.toLong())
        writer.name("Align").value(align)
        writer.name("IsEdit").value(isEdit)
        writer.name("IsChange").value(isChange)
        writer.name("MaxWidth").value(maxWidth.toLong())
        writer.endObject()
    }
}
