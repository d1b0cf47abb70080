/*
 * Adapts a source flow for MakeupViewModel by collecting it through one of eight wrapper
 * collectors, picked by kind, each built from the downstream collector and the view model. Values
 * from source go to the chosen wrapper's emit. When that emit suspends, its matching continuation
 * class carries the state until it resumes, for example GroupEmitContinuation for
 * BeautyParamsFlowCollector or MapEmitContinuation for PartialMaskShapeChangedFilter. The flow
 * itself holds only final fields, so one instance can be collected again and again.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class TransformingFlow<T> implements Flow<T> {
    /**
     * Chosen once at construction; the switch in collect reads it on every call.
     */
    public final int kind;
    public final Flow source;
    /**
     * The one view model instance handed to whichever wrapper collect builds.
     */
    public final MakeupViewModel viewModel;

    /**
     * Arguments come as source, viewModel, kind, which differs from the field declaration order.
     */
    public TransformingFlow(Flow source, MakeupViewModel viewModel, int kind) {
        this.kind = kind;
        this.source = source;
        this.viewModel = viewModel;
    }

    /**
     * Builds a new wrapper on each call around the given collector, so concurrent collections of
     * one instance never share a wrapper object, though they do share viewModel.
     */
    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Kinds 0 through 6 each map to one collector. Kind 7 and any value outside that range
        // fall to the default, the PartialMaskShapeChangedFilter, so an unexpected kind still collects rather
        // than failing.
        switch (this.kind) {
            case 0:
                BeautyParamsFlowCollector beautyParamsFlowCollector = new BeautyParamsFlowCollector(collector, this.viewModel);
                Object beautyParamsResult = this.source.collect(beautyParamsFlowCollector, continuation);
                // A suspension marker passes straight up to the caller so the coroutine can resume
                // later; any other completed result from source is replaced with Unit.INSTANCE, and every
                // branch below follows this same rule.
                return beautyParamsResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : beautyParamsResult;
            case 1:
                ValueCollector valueCollector = new ValueCollector(collector, this.viewModel);
                Object valueResult = this.source.collect(valueCollector, continuation);
                return valueResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : valueResult;
            case 2:
                QueryCollector queryCollector = new QueryCollector(collector, this.viewModel);
                Object queryResult = this.source.collect(queryCollector, continuation);
                return queryResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : queryResult;
            case 3:
                // This wrapper's suspended emit resumes through HolderEmitContinuation; case 4
                // uses TailEmitContinuation and case 6 uses FilterEmitContinuation.
                SkinTextureChangedFilter notEqualGFilter = new SkinTextureChangedFilter(collector, this.viewModel);
                Object notEqualGResult = this.source.collect(notEqualGFilter, continuation);
                return notEqualGResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : notEqualGResult;
            case 4:
                LipTextureChangedFilter nonNullNotEqualHFilter = new LipTextureChangedFilter(collector, this.viewModel);
                Object nonNullNotEqualHResult = this.source.collect(nonNullNotEqualHFilter, continuation);
                return nonNullNotEqualHResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : nonNullNotEqualHResult;
            case 5:
                // BeautyLevelSyncCollector resumes through WrapperEmitContinuation; ValueCollector
                // in case 1 resumes through ValueEmitContinuation, and QueryCollector in case 2
                // through QueryEmitContinuation.
                BeautyLevelSyncCollector beautyLevelSyncCollector = new BeautyLevelSyncCollector(collector, this.viewModel);
                Object beautyLevelSyncResult = this.source.collect(beautyLevelSyncCollector, continuation);
                return beautyLevelSyncResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : beautyLevelSyncResult;
            case 6:
                FullMaskShapeChangedFilter notEqualKFilter = new FullMaskShapeChangedFilter(collector, this.viewModel);
                Object notEqualKResult = this.source.collect(notEqualKFilter, continuation);
                return notEqualKResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : notEqualKResult;
            default:
                PartialMaskShapeChangedFilter notEqualLFilter = new PartialMaskShapeChangedFilter(collector, this.viewModel);
                Object notEqualLResult = this.source.collect(notEqualLFilter, continuation);
                return notEqualLResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : notEqualLResult;
        }
    }
}
