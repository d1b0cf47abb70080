package state

/**
 * The simple collage's chosen layout: a grid of index + 1 columns (GRID) or the photos stitched
 * one under another (STITCH).
 */
data class LayoutInput(val type: Int, val index: Int) {
    companion object {
        const val GRID = 0
        const val STITCH = 1
    }
}
