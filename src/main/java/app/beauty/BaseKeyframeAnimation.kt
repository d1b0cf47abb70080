package app.beauty

/** An animation through key points: the points and how far along them it is (0 to 1). */
abstract class BaseKeyframeAnimation<K, A>(@JvmField val keyframes: List<*>) {
    @JvmField var progress = 0f
}
