package u7

import makeup.setter.BeautyDataSource

/** The renderer's makeup source (BeautyTransform.skewMatrixInverse), as the style slider reads it. */
typealias e_2 = BeautyDataSource

// The bound makeup (f may be null; b is read once f is known to be set), the stored options, one option's setter.
val e_2.f get() = makeup
val e_2.b get() = makeup!!
val e_2.e get() = makeupParams
fun BeautyDataSource.Companion.c(source: e_2, key: String, value: Any?) = source.applyParam(key, value)
