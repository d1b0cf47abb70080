package app.makeup

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.y_2

/**
 * The library copies the minifier merged into CallbackFunction: kotlin-reflect's internal y_2 of
 * its deserialized descriptors (kind 4). Nothing constructs these kinds; they read the library's private
 * members, so the file stays out of the build.
 */
class CallbackFunctionLibraryKinds(val target: Any, val kind: Int) {
    fun invoke(p1: Any?): Any? {
        return when (kind) {
            4 -> kotlin.run {
                target as y_2
                target.invoke()
            }
            else -> null
        }
    }
}
