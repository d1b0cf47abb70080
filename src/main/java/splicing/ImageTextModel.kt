package splicing

/**
 * A text beside one image of a splicing layout: its content (content type 0 or 1, 2 today's date),
 * alignment in its box and the box's place by the image (positionAlign, margins), size, colour,
 * font, line height and widest line, the most characters it takes (textLong), and its special
 * line mode ("allLeft" draws a bar instead of the text). edited marks a text the user has changed.
 */
class ImageTextModel {
    @JvmField var content: String? = null
    @JvmField var align: String? = null
    @JvmField var color: String? = null
    @JvmField var size = 0f
    @JvmField var imageChange = false
    @JvmField var font: String? = null
    @JvmField var lineHeight = 0f
    @JvmField var textLong = 0
    @JvmField var maxWidth = 0f
    @JvmField var marginLeft = 0f
    @JvmField var marginTop = 0f
    @JvmField var positionAlign: String? = null
    @JvmField var imageTextId = 0
    @JvmField var contentType = 0
    @JvmField var special: String? = null
    @JvmField var edited = false
}
