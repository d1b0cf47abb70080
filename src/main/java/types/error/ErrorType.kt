/*
 * Builds an error type constructor from a kind and optional format arguments. At construction it
 * formats the kind's debug message with those arguments and places the result into the ERROR_TYPE
 * debug text, giving debugName, which toString returns. The overrides return fixed values: the
 * shared error class descriptor, empty lists and false.
 */
package types.error

import kotlin.reflect.jvm.internal.impl.types.a0_2

class ErrorType(kind: BundleLookupContinuation, vararg formatParams: String?) : a0_2 {
    val kind: BundleLookupContinuation
    val formatParams: Array<out String?>
    val debugName: String

    init {
        val format = ErrorEntity.ERROR_TYPE.getDebugText()
        // Inner format first, outer second; extra arguments are ignored, and missing ones make
        // String.format throw MissingFormatArgumentException.
        debugName = String.format(format, String.format(kind.getDebugMessage(), *formatParams))
        this.kind = kind
        this.formatParams = formatParams
    }

    @Override
    override fun a(): kotlin.reflect.jvm.internal.impl.descriptors.j_2 {
        return ErrorUtils.ERROR_CLASS_DESCRIPTOR
    }

    @Override
    override fun b(): Collection<Nothing> {
        return emptyList()
    }

    @Override
    override fun c(): Boolean {
        return false
    }

    @Override
    override fun getParameters(): List<Nothing> {
        return emptyList()
    }

    @Override
    override fun k(): kotlin.reflect.jvm.internal.impl.builtins.j_2 {
        return kotlin.reflect.jvm.internal.impl.builtins.f.g
    }

    @Override
    override fun toString(): String {
        return debugName
    }
}
