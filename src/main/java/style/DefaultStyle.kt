package style

/** The doodle layer's resting style: a plain freehand stroke. */
object DefaultStyle {
    const val DEFAULT_STYLE = 0
}
