package com.fenvaro.camera.makeup.commonui.viewmodel;

import tc.d_2;
import uc.c_2;

/**
 * Resumable state for TimestampFlowCollector.emit, holding the saved object, the step label and
 * the resumed result.
 */
public final class SourceEmitContinuation extends c_2 {
    Object L$0;
    int label;
    Object result;
    final TimestampFlowCollector this$0;

    public SourceEmitContinuation(TimestampFlowCollector timestampFlowCollector, d_2 continuation) {
        super(continuation);
        this.this$0 = timestampFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object res) {
        this.result = res;
        // The sign bit of label marks this object as resumed, so emit continues from its saved
        // state.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
