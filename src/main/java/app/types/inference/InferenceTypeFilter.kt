package app.types.inference

import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.CapturedType
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

object InferenceTypeFilter : Function1<UnwrappedType, Boolean>
{
    /**
     * True only when unwrap() returns a captured type.
     */
    override operator fun invoke(it: UnwrappedType): Boolean = it.unwrap() is CapturedType
}
