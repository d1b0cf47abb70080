/*
 * Adapts a source flow by collecting it through one of three wrappers around the downstream
 * collector, chosen by kind: 0 uses TrueFlowCollector, 1 uses TimestampFlowCollector, and any
 * other value uses ConstantTrueEmitter. Each wrapper's suspended emit resumes through
 * ItemEmitContinuation, SourceEmitContinuation or LeafEmitContinuation respectively.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SwitchingFlow<T> implements Flow<T> {
    public final Flow source;
    /**
     * Read on every collect; being final, it sends one instance down the same branch each time.
     */
    public final int kind;

    public SwitchingFlow(Flow source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        switch (this.kind) {
            case 0:
                // Each collect wraps the downstream collector anew, so no wrapper is shared
                // between collections.
                TrueFlowCollector trueFlowCollector = new TrueFlowCollector(collector);
                Object trueResult = this.source.collect(trueFlowCollector, continuation);
                // A suspension marker passes straight up to the caller; any other completed result
                // is replaced with Unit.INSTANCE.
                return trueResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : trueResult;
            case 1:
                TimestampFlowCollector timestampFlowCollector = new TimestampFlowCollector(collector);
                Object timestampResult = this.source.collect(timestampFlowCollector, continuation);
                return timestampResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : timestampResult;
            // Values such as 2, 7 or -1 all reach ConstantTrueEmitter.
            default:
                ConstantTrueEmitter constantTrueEmitter = new ConstantTrueEmitter(collector);
                Object constantResult = this.source.collect(constantTrueEmitter, continuation);
                return constantResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : constantResult;
        }
    }
}
