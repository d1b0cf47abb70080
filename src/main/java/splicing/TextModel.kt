package splicing

import android.util.JsonWriter

/**
 * One cover text of a splicing layout, as its template parser reads it: centre, rotation and box,
 * size, colour, font and alignment, its content (content type 0 or 1), today's date in timeType's
 * pattern (2) or another generated text (3, 4), the widest line and most characters it takes.
 * isEdit lets the user change it; edited marks a text that the user has changed.
 */
class TextModel(
    @JvmField var id: Int,
    @JvmField var x: Float,
    @JvmField var y: Float,
    @JvmField var rotate: Float,
    @JvmField var width: Float,
    @JvmField var height: Float,
    @JvmField var kind: Int
) {
    @JvmField var size = 0
    @JvmField var color: String? = null
    @JvmField var textFont: String? = null
    @JvmField var content: String? = null
    @JvmField var contentType = 0
    @JvmField var timeType: String? = null
    @JvmField var textLong = 0
    @JvmField var align: String? = null
    @JvmField var isEdit = false
    @JvmField var isChange = false
    @JvmField var maxWidth = 0
    @JvmField var edited = false

    /** Writes the text under the keys its template parser reads. */
    fun serialize(writer: JsonWriter) {
        writer.beginObject()
        writer.name("Id").value(id.toLong())
        writer.name("X").value(x.toDouble())
        writer.name("Y").value(y.toDouble())
        writer.name("Rotate").value(rotate.toDouble())
        writer.name("Width").value(width.toDouble())
        writer.name("Height").value(height.toDouble())
        writer.name("Color").value(color)
        writer.name("Size").value(size.toLong())
        writer.name("TextFont").value(textFont)
        writer.name("Content").value(content)
        writer.name("ContentType").value(contentType.toLong())
        writer.name("TimeType").value(timeType)
        writer.name("TextLong").value(textLong.toLong())
        writer.name("Align").value(align)
        writer.name("IsEdit").value(isEdit)
        writer.name("IsChange").value(isChange)
        writer.name("MaxWidth").value(maxWidth.toLong())
        writer.endObject()
    }
}
