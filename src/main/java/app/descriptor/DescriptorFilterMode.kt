/*
 * Holds one class whose behaviour is picked by the integer kind, with four shared instances built
 * for kinds 0 to 3. The four lookup methods return an empty list for every kind. Only isVisibleFor
 * reads kind, so the kinds 0, 2 and 3 act the same in this code.
 */
package app.descriptor

import declarations.DeclarationScope
import kotlin.reflect.jvm.internal.impl.descriptors.g_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.K_2

class DescriptorFilterMode(val kind: Int) : DescriptorSource, DescriptorFilter {

    override fun getConstructorsFor(scope: DeclarationScope, classDescriptor: g_2): Collection<Any> {
        return emptyList()
    }

    override fun getFunctionsFor(classDescriptor: g_2): Collection<Any> {
        return emptyList()
    }

    override fun getPropertiesFor(classDescriptor: g_2): Collection<Any> {
        return emptyList()
    }

    override fun getNestedClassesFor(classDescriptor: g_2): Collection<Any> {
        return emptyList()
    }

    override fun isVisibleFor(classDescriptor: g_2, memberDescriptor: K_2): Boolean {
        // Kind 1 shows every member. Any other kind shows a member only when
        // annotations.H(ClassKind.EXCLUDED_ANNOTATION) is false.
        return when (kind) {
            1 -> true
            else -> memberDescriptor.annotations.H(ClassKind.EXCLUDED_ANNOTATION).not()
        }
    }

    companion object {
        @JvmField
        val ANNOTATION_AWARE = DescriptorFilterMode(0)

        @JvmField
        val ALWAYS_INCLUDE = DescriptorFilterMode(1)

        @JvmField
        val EMPTY_SUPERTYPES = DescriptorFilterMode(2)

        @JvmField
        val EMPTY_CLASS_NAMES = DescriptorFilterMode(3)
    }
}
