/*
 * g returns null for any key that isn't a b_2. For a b_2 it returns d() unchanged, except when
 * d().c() holds; then it wraps d()'s type in an out-variance i0_2.
 */
package app.types.inference

import kotlin.reflect.jvm.internal.impl.types.a0_2
import kotlin.reflect.jvm.internal.impl.types.b0_2
import kotlin.reflect.jvm.internal.impl.types.g0_2
import kotlin.reflect.jvm.internal.impl.types.i0_2
import kotlin.reflect.jvm.internal.impl.types.v0_2

class InferenceTypeSubstitution : b0_2()
{
    override fun g(key: a0_2): g0_2?
    {
        val variable = key as? kotlin.reflect.jvm.internal.impl.resolve.calls.inference.b_2 ?: return null
        return when {
            variable.d().c() -> i0_2(
                variable.d().getType(), v0_2.OUT_VARIANCE
            )
            else -> variable.d()
        }
    }
}
