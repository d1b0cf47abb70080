package splicing

/**
 * An icon beside one image of a splicing layout: its asset, its place by the image (imageAlign,
 * margins) and rotation; one with special text draws no icon.
 */
class ImageCoverModel {
    @JvmField var imageIcon: String? = null
    @JvmField var imageAlign: String? = null
    @JvmField var rotate = 0
    @JvmField var marginLeft = 0f
    @JvmField var marginRight = 0f
    @JvmField var marginTop = 0f
    @JvmField var special: String? = null
}
