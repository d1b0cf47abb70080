package cropwindow

/**
 * A ratio the crop window keeps, width to height; Free keeps none and Origin the photo's own.
 */
enum class CropRatio(@JvmField val width: Int, @JvmField val height: Int) {
    Free(0, 0),
    Origin(0, 0),
    Ratio11(1, 1),
    Ratio12(1, 2),
    Ratio21(2, 1),
    Ratio23(2, 3),
    Ratio32(3, 2),
    Ratio34(3, 4),
    Ratio43(4, 3),
    Ratio916(9, 16),
    Ratio169(16, 9)
}
