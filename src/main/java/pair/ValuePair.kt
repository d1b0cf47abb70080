package pair

/** Two values sent in one message: TypedHandler's type 3 takes a LayerFilterResult and its bitmap. */
class ValuePair(@JvmField val first: Any?, @JvmField val second: Any?)
