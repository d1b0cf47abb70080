package pairs

/** A view (first) and its transition name (second) shared with the next screen. */
class SharedElement(@JvmField val first: Any?, @JvmField val second: Any?)
