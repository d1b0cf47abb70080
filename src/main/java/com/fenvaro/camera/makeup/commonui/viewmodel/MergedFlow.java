package com.fenvaro.camera.makeup.commonui.viewmodel;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.q_2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Flow that wraps source with a PairCollector for kind 0 and an InnerCollector otherwise.
 */
public final class MergedFlow implements Flow {
    public final q_2 source;
    public final int kind;

    public MergedFlow(q_2 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Any kind other than 0, negative values included, takes the InnerCollector path.
        switch (this.kind) {
            case 0:
                PairCollector pairCollector = new PairCollector(collector);
                Object pairResult = this.source.b(pairCollector, continuation);
                // A suspension marker passes straight up; any other completed result is replaced
                // with Unit.INSTANCE.
                return pairResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : pairResult;
            default:
                InnerCollector innerCollector = new InnerCollector(collector);
                Object innerResult = this.source.b(innerCollector, continuation);
                return innerResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : innerResult;
        }
    }
}
