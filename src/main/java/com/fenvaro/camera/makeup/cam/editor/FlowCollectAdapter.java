/*
 * Flow that collects an upstream flow through a wrapper around the caller's collector:
 * NonEmptyFilterCollector when mode is nonzero, UpstreamFilterCollector when it is 0. Items pass
 * from upstream through the wrapper to the caller, and collect returns either Unit or the suspend
 * marker.
 */
package com.fenvaro.camera.makeup.cam.editor;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class FlowCollectAdapter implements kotlinx.coroutines.flow.Flow {
    public final int mode;
    public final kotlinx.coroutines.flow.X upstream;

    public FlowCollectAdapter(kotlinx.coroutines.flow.X upstream, int mode) {
        this.mode = mode;
        this.upstream = upstream;
    }

    @Override
    public final Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation) {
        if (mode != 0) {
            NonEmptyFilterCollector filtered = new NonEmptyFilterCollector(collector);
            Object result = this.upstream.b(filtered, continuation);
            // COROUTINE_SUSPENDED must be returned as is so the caller suspends. Any other result
            // means collection has ended, and kotlin.Unit.INSTANCE is returned instead.
            return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
        } else {
            UpstreamFilterCollector filtered = new UpstreamFilterCollector(collector);
            Object result = this.upstream.b(filtered, continuation);
            // The same rule holds as in the other branch: the suspend marker passes through, and
            // any other result becomes Unit.
            return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
        }
    }
}
