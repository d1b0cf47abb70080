/*
 * Keeps the suspended state of FilterPositionMapper.emit so that call can resume: the owner, one
 * saved slot, a step counter and the last result.
 */
package com.fenvaro.camera.makeup.cam.editor;

public final class EmitStateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    final FilterPositionMapper this$0;

    Object L$0;

    int label;

    Object result;

    public EmitStateContinuation(FilterPositionMapper filterPositionMapper,
                                 kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = filterPositionMapper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label, then re-enters emit with a null value and this same frame.
        this.label |= Integer.MIN_VALUE;

        return this.this$0.emit(null, this);
    }
}
