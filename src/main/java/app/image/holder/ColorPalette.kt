package app.image.holder

/**
 * Where the custom colour picker stands: its hue (0 to 360) and the picked point's place in the
 * saturation and value square (0 to 1 each way).
 */
class ColorPalette {
    @JvmField var hue = 360f
    @JvmField var moveX = 0f
    @JvmField var moveY = 1f
}
