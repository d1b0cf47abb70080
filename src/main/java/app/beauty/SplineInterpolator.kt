package app.beauty

/** The animation of a position value whose first key point stands still (kind 1: a single point). */
class SplineInterpolator(keyframes: List<*>, @JvmField val kind: Int) : BaseKeyframeAnimation<Any?, Any?>(keyframes)
