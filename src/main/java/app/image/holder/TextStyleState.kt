package app.image.holder

import android.text.Layout

/**
 * The text tool's style of a text: font, colours, opacity, outline, shadow, background, lines,
 * alignment and spacing, and the size as an offset from the base size.
 */
class TextStyleState {
    @JvmField var fontName: String? = "default"
    @JvmField var textColor = -1
    @JvmField var textAlpha = 255
    @JvmField var outlineColor = 0
    @JvmField var outlineWidth = 0f
    @JvmField var shadowColor = 0
    @JvmField var shadowOffsetX = 0f
    @JvmField var shadowOffsetY = 0f
    @JvmField var shadowBlur = 0f
    @JvmField var backgroundColor = 0
    @JvmField var backgroundAlpha = 150
    @JvmField var backgroundIndex = 0
    @JvmField var lineMode = 1
    @JvmField var alignment: Layout.Alignment = Layout.Alignment.ALIGN_CENTER
    @JvmField var lineSpacing = 0f
    @JvmField var letterSpacing = 0f
    @JvmField var textSize = 0f
    /** What the tool's controller (EditorToolListener) keeps: outline colour and width, background colour, letter spacing. */
    @JvmField var strokeColor = 0
    @JvmField var strokeWidth = 0f
    @JvmField var strokeColorValue = 0
    @JvmField var textSpacing = 0
}
