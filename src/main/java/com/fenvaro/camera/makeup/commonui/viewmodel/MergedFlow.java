/*
 * Adapts a source flow by collecting it through a wrapper around the downstream collector: kind 0
 * uses PairCollector, any other kind uses InnerCollector. When the wrapper's emit suspends, its
 * state resumes through PairEmitContinuation or InnerEmitContinuation.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class MergedFlow<T> implements Flow<T> {
    public final Flow source;
    /**
     * Fixed at construction, so every collect on one instance takes the same branch.
     */
    public final int kind;

    public MergedFlow(Flow source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        switch (this.kind) {
            case 0:
                // A fresh wrapper per collect call, so separate collections share no collector
                // object.
                PairCollector pairCollector = new PairCollector(collector);
                Object pairResult = this.source.collect(pairCollector, continuation);
                // A suspension marker passes straight up; any other completed result is replaced
                // with Unit.INSTANCE.
                return pairResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : pairResult;
            default:
                InnerCollector innerCollector = new InnerCollector(collector);
                Object innerResult = this.source.collect(innerCollector, continuation);
                return innerResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : innerResult;
        }
    }
}
