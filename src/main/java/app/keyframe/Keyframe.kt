package app.keyframe

/** A value at one key point of an animation, and the value it moves to; static when the two agree. */
open class Keyframe<T>(@JvmField val startValue: T?, @JvmField val endValue: T?) {
    fun isStatic(): Boolean = startValue == endValue
}
