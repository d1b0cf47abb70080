package app.animatable

import app.beauty.BaseKeyframeAnimation

/** A value given by its key points, which makes the animation that moves through them. */
interface AnimatablePositionValue {
    fun getPoints(): List<*>
    fun isDegenerate(): Boolean
    fun createInterpolator(): BaseKeyframeAnimation<*, *>
}
