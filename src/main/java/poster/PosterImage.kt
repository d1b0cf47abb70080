package poster

/** An image slot of a poster template layer: its id, position, rotation, size and type. */
open class PosterImage(
    @JvmField val id: Int,
    @JvmField var x: Float,
    @JvmField var y: Float,
    @JvmField var rotate: Float,
    @JvmField var width: Float,
    @JvmField var height: Float,
    @JvmField var type: Int
)
