package splicing

import android.util.JsonWriter

/**
 * One image block of a splicing layout: centre, rotation and box, paddings and index, the picture
 * drawn over it (iconTop, shown when showTop, placed by topAlign and the icon margins), its border,
 * and the icons and texts beside it.
 */
class WidgetModel(
    @JvmField var id: Int,
    @JvmField var x: Float,
    @JvmField var y: Float,
    @JvmField var rotate: Float,
    @JvmField var width: Float,
    @JvmField var height: Float,
    @JvmField var kind: Int
) {
    @JvmField var paddingLeft = 0f
    @JvmField var paddingRight = 0f
    @JvmField var paddingTop = 0f
    @JvmField var index = 0
    @JvmField var iconMarginTop = 0f
    @JvmField var iconMarginLeft = 0f
    @JvmField var topAlign: String? = null
    @JvmField var iconTop: String? = null
    @JvmField var showTop = false
    @JvmField var showBorder = false
    @JvmField var borderColor: String? = null
    @JvmField var borderSize = 0f
    @JvmField var borderRoundSize = 0f
    @JvmField var imageCovers = ArrayList<ImageCoverModel>()
    @JvmField var imageTexts = ArrayList<ImageTextModel>()

    /** Writes the block's place and its texts' contents under the keys its template parser reads. */
    fun serialize(writer: JsonWriter) {
        writer.beginObject()
        writer.name("Id").value(id.toLong())
        writer.name("X").value(x.toDouble())
        writer.name("Y").value(y.toDouble())
        writer.name("Rotate").value(rotate.toDouble())
        writer.name("Width").value(width.toDouble())
        writer.name("Height").value(height.toDouble())
        writer.name("index").value(index.toLong())
        writer.name("ImageText").beginArray()
        for (text in imageTexts) {
            writer.beginObject()
            writer.name("imageTextId").value(text.imageTextId.toLong())
            writer.name("ImageContent").value(text.content)
            writer.endObject()
        }
        writer.endArray()
        writer.endObject()
    }
}
