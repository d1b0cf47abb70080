package poster

/** A path shape of a poster template layer, with the size of the layer it is drawn in. */
class PosterPath(
    @JvmField val path: String?,
    @JvmField val id: Int,
    @JvmField val parentWidth: Int,
    @JvmField val parentHeight: Int
)
