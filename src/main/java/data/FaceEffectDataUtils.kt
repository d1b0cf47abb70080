package data

/** The sticker shop's style, shared by the screens that open the shop. */
object FaceEffectDataUtils {
    @JvmField
    var shopStyle = "default"
}
