package database

/**
 * A row's binding as the makeup colour list reads it: its root, the layout's kind as its creator
 * passes it, the selection mark and the colour image.
 */
class BackgroundDatabase(
    @JvmField val root: Any,
    @JvmField val kind: Int,
    @JvmField val selectedView: Any?,
    @JvmField val imageView: Any?,
)
