package app.types.inference

import kotlin.reflect.jvm.internal.impl.descriptors.g0_2
import kotlin.reflect.jvm.internal.impl.types.C_2

/**
 * Holds one descriptor, possibly null, with its in and out projections.
 */
class TypeProjectionPair(
    val descriptor: g0_2?, val inProjection: C_2, val outProjection: C_2
)
