package app.beauty

/** The animation of a position value that moves through its key points. */
class PathKeyframeAnimation(keyframes: List<*>) : BaseKeyframeAnimation<Any?, Any?>(keyframes)
