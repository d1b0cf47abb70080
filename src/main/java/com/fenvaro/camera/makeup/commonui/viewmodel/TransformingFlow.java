package com.fenvaro.camera.makeup.commonui.viewmodel;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.q_2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Flow that wraps source with one of eight collectors chosen by kind. Each collector is built for
 * every collect call and receives both the downstream collector and viewModel, so several
 * collections of the same flow never share collector state.
 */
public final class TransformingFlow implements Flow {
    public final int kind;
    public final q_2 source;
    public final MakeupViewModel viewModel;

    public TransformingFlow(q_2 source, MakeupViewModel viewModel, int kind) {
        this.kind = kind;
        this.source = source;
        this.viewModel = viewModel;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Kinds 0 through 6 each map to one collector. Kind 7 and any value outside that range
        // fall to the default, the NotEqualLFilter, so an unexpected kind still collects rather
        // than failing.
        switch (this.kind) {
            case 0:
                BeautyParamsFlowCollector beautyParamsFlowCollector = new BeautyParamsFlowCollector(collector, this.viewModel);
                Object beautyParamsResult = this.source.b(beautyParamsFlowCollector, continuation);
                // A suspension marker passes straight up to the caller so the coroutine can resume
                // later; any other completed result from source is replaced with Unit.INSTANCE, and every
                // branch below follows this same rule.
                return beautyParamsResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : beautyParamsResult;
            case 1:
                ValueCollector valueCollector = new ValueCollector(collector, this.viewModel);
                Object valueResult = this.source.b(valueCollector, continuation);
                return valueResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : valueResult;
            case 2:
                QueryCollector queryCollector = new QueryCollector(collector, this.viewModel);
                Object queryResult = this.source.b(queryCollector, continuation);
                return queryResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : queryResult;
            case 3:
                NotEqualGFilter notEqualGFilter = new NotEqualGFilter(collector, this.viewModel);
                Object notEqualGResult = this.source.b(notEqualGFilter, continuation);
                return notEqualGResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : notEqualGResult;
            case 4:
                NonNullNotEqualHFilter nonNullNotEqualHFilter = new NonNullNotEqualHFilter(collector, this.viewModel);
                Object nonNullNotEqualHResult = this.source.b(nonNullNotEqualHFilter, continuation);
                return nonNullNotEqualHResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : nonNullNotEqualHResult;
            case 5:
                BeautyLevelSyncCollector beautyLevelSyncCollector = new BeautyLevelSyncCollector(collector, this.viewModel);
                Object beautyLevelSyncResult = this.source.b(beautyLevelSyncCollector, continuation);
                return beautyLevelSyncResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : beautyLevelSyncResult;
            case 6:
                NotEqualKFilter notEqualKFilter = new NotEqualKFilter(collector, this.viewModel);
                Object notEqualKResult = this.source.b(notEqualKFilter, continuation);
                return notEqualKResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : notEqualKResult;
            default:
                NotEqualLFilter notEqualLFilter = new NotEqualLFilter(collector, this.viewModel);
                Object notEqualLResult = this.source.b(notEqualLFilter, continuation);
                return notEqualLResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : notEqualLResult;
        }
    }
}
