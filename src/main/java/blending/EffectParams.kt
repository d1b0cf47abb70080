package blending

/**
 * The brush effect's parameters that a hand blur or hand smooth step keeps with its task: the
 * size of the edited image, the strength, the brush's stroke width or spacing, and the strokes
 * drawn (the brush layer's points, or the editing view's undo stack).
 */
class EffectParams(@JvmField val kind: Int) {
    @JvmField var editWidth = 0
    @JvmField var editHeight = 0
    @JvmField var width = 0
    @JvmField var height = 0
    @JvmField var mode = 0
    @JvmField var strength = 0f
    @JvmField var strokeWidth = 0
    @JvmField var spacing = 0
    @JvmField var points: List<Any?> = ArrayList()

    fun setPoints(list: List<*>?) {
        points = ArrayList(list ?: emptyList<Any?>())
    }

    fun setUndoStack(stack: List<*>?) {
        setPoints(stack)
    }
}
