package doodle

import android.graphics.Path

/** One stroke drawn on the template editor's doodle layer: its path, colour, width and alpha; an eraser's stroke clears. */
data class Doodle(
    val path: Path,
    val color: Int,
    val width: Float,
    val alpha: Int = 255,
    val eraser: Boolean = false,
)
