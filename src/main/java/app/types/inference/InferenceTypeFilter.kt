package app.types.inference

import kotlin.reflect.jvm.internal.impl.types.u0_2

object InferenceTypeFilter : Function1<u0_2, Boolean>
{
    /**
     * True only when u() returns an inference b_2 instance.
     */
    override operator fun invoke(it: u0_2): Boolean = it.u() is kotlin.reflect.jvm.internal.impl.resolve.calls.inference.b_2
}
