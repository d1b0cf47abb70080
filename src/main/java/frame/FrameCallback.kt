package frame

/**
 * The renderer's frame listener that the photo screens hand to PhotoRenderer; [kind] names the
 * screen that made it (8 the makeup editor, 10 the capture editor).
 */
class FrameCallback(val target: Any, val kind: Int)
