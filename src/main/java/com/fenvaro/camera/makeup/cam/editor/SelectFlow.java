/*
 * A Flow that picks a wrapping collector by kind, puts it between its upstream and the downstream
 * collector, then collects the upstream through it. Kinds 0 to 3 use NonEmptyListFilter,
 * NonEmptyStateCollector, NonEmptyListEmitter and NonEmptyListCollector from this package. Kind 4
 * uses NonEmptyMapFilter and any other value uses DebouncedFlowCollector, both from another
 * package. Every branch returns the upstream's result in the same way.
 */
package com.fenvaro.camera.makeup.cam.editor;

public final class SelectFlow implements kotlinx.coroutines.flow.Flow {
    /**
     * Fixed at construction; collect reads it on each call, so one instance always uses the same
     * kind of wrapper.
     */
    public final int kind;
    public final kotlinx.coroutines.flow.Flow upstream;

    public SelectFlow(kotlinx.coroutines.flow.Flow upstream, int kind) {
        this.kind = kind;
        this.upstream = upstream;
    }

    @Override
    public final Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation) {
        int kind = this.kind;
        kotlinx.coroutines.flow.Flow upstream = this.upstream;
        switch (kind) {

            case 0: {
                Object object = upstream.collect(new NonEmptyListFilter(collector), continuation);
                // The suspension marker must be passed back unchanged so the caller suspends too.
                // Any other result becomes kotlin.Unit.INSTANCE.
                return object == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED
                        ? object
                        : kotlin.Unit.INSTANCE;
            }
            case 1: {
                // A new wrapper is built on every collect call, so two collections of this flow
                // never hold the same wrapper object.
                Object object = upstream.collect(new NonEmptyStateCollector(collector), continuation);
                return object == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED
                        ? object
                        : kotlin.Unit.INSTANCE;
            }
            case 2: {
                Object object = upstream.collect(new NonEmptyListEmitter(collector), continuation);
                return object == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED
                        ? object
                        : kotlin.Unit.INSTANCE;
            }
            case 3: {
                Object object = upstream.collect(new NonEmptyListCollector(collector), continuation);
                return object == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED
                        ? object
                        : kotlin.Unit.INSTANCE;
            }

            case 4: {
                Object object = upstream.collect(new com.faceunity.fu_ui.view.NonEmptyMapFilter(collector), continuation);
                return object == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED
                        ? object
                        : kotlin.Unit.INSTANCE;
            }

            // Catches every kind outside 0 to 4, so a value such as 5 or -1 gets
            // DebouncedFlowCollector instead of an error.
            default: {
                Object object = upstream.collect(new com.faceunity.fu_ui.view.DebouncedFlowCollector(collector), continuation);
                return object == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED
                        ? object
                        : kotlin.Unit.INSTANCE;
            }
        }
    }
}
