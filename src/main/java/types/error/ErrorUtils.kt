/*
 * Singleton factory for error scopes and error types. createErrorType builds an ErrorType
 * classifier and wraps it in an ItemState, together with an ERROR_TYPE_SCOPE scope labelled with
 * the classifier's string form. Shared instances (the error class descriptor, two prebuilt types
 * and a one-element classifier set) are created once, in declaration order, when the object is
 * first used. isError recognises descriptors tied to the error class or module.
 */
package types.error

import kotlin.reflect.jvm.internal.impl.descriptors.m_2
import kotlin.reflect.jvm.internal.impl.types.a0_2
import naming.DeclarationScope

object ErrorUtils {
    val ERROR_SCOPE_KIND = ErrorModule
    val ERROR_CLASS_DESCRIPTOR: ErrorClassDescriptor =
        ErrorClassDescriptor(DeclarationScope.of(String.format(ErrorEntity.ERROR_CLASS.getDebugText(), "unknown class")))

    val cyclicSupertypesType: ItemState = createErrorType(BundleLookupContinuation.CYCLIC_SUPERTYPES)
    val errorPropertyType: ItemState = createErrorType(BundleLookupContinuation.ERROR_PROPERTY_TYPE)

    val errorClassifiers: Set<EffectPanel> = setOf(EffectPanel())

    /**
     * setUpAsError chooses ErrorScopeWithFlag over a plain ErrorScope; createScope always passes
     * false.
     */
    fun create(kind: ViewHostContext, setUpAsError: Boolean, vararg formatParams: String?): ErrorScope {
        return if (setUpAsError) {
            ErrorScopeWithFlag(kind, *formatParams)
        } else ErrorScope(kind, *formatParams)
    }

    fun createScope(kind: ViewHostContext, vararg formatParams: String?): ErrorScope {
        return create(kind, false, *formatParams)
    }

    /**
     * The same format arguments go both to the classifier and to the ItemState, and the type
     * arguments are always an empty list.
     */
    fun createErrorType(kind: BundleLookupContinuation, vararg formatParams: String?): ItemState {
        return createErrorTypeWithArguments(
            kind,
            emptyList<Any?>(),
            createErrorClassifier(kind, *formatParams),
            *formatParams
        )
    }

    fun createErrorClassifier(kind: BundleLookupContinuation, vararg formatParams: String?): ErrorType {
        return ErrorType(kind, *formatParams)
    }

    fun createErrorTypeWithArguments(
        kind: BundleLookupContinuation,
        arguments: List<*>,
        typeConstructor: a0_2,
        vararg formatParams: String?
    ): ItemState {
        // The scope's only format argument is typeConstructor.toString(), which for an ErrorType
        // is its debugName.
        return ItemState(typeConstructor,
            createScope(ViewHostContext.ERROR_TYPE_SCOPE, typeConstructor.toString()), kind, arguments, false, *formatParams)
    }

    /**
     * Null gives false; otherwise true if the descriptor is an ErrorClassDescriptor, or its l_3()
     * result is one, or it is the very ERROR_SCOPE_KIND instance.
     */
    fun isError(descriptor: m_2?): Boolean {
        return (descriptor != null
                && (descriptor is ErrorClassDescriptor || descriptor.l_3() is ErrorClassDescriptor || descriptor === ERROR_SCOPE_KIND))
    }
}
