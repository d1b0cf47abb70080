package app.draw

/** Draws a recording's frame texture into its encoder's surface; kind 0 draws it as it is. */
class TextureDrawer(@JvmField val kind: Int) {
    /** Releases the drawer; it holds no GL objects of its own. */
    fun c() {}
}
