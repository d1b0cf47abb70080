/*
 * Keeps the suspended state of UpstreamFilterCollector.emit so that call can resume: the owner,
 * two saved slots, a step counter and the last result.
 */
package com.fenvaro.camera.makeup.cam.editor;

public final class FilterContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    final UpstreamFilterCollector this$0;

    Object L$0;

    Object L$1;

    int label;

    Object result;

    public FilterContinuation(UpstreamFilterCollector upstreamFilterCollector,
                              kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = upstreamFilterCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label, then re-enters the owner's emit with a null value and this
        // frame.
        this.label |= Integer.MIN_VALUE;

        return this.this$0.emit(null, this);
    }
}
