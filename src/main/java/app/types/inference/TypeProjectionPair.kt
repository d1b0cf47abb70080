/*
 * Holds a possibly null type parameter descriptor with its in and out projection types.
 */
package app.types.inference

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class TypeProjectionPair(
    val descriptor: TypeParameterDescriptor?, val inProjection: KotlinType, val outProjection: KotlinType
)
