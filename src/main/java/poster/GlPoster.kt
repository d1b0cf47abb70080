package poster

/**
 * Receives the path of the image that a cutout produced.
 */
fun interface GlPoster {
    fun onCutout(cutoutPath: String)
}
