package app.beauty

/** The animation of a position value that moves through its key points. */
class LinearInterpolator2(keyframes: List<*>) : BaseKeyframeAnimation<Any?, Any?>(keyframes)
