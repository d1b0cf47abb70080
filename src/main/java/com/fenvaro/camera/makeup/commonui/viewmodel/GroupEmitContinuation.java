package com.fenvaro.camera.makeup.commonui.viewmodel;

import tc.d_2;
import uc.c_2;

/**
 * Resumable state for BeautyParamsFlowCollector.emit, holding the saved object, the step label and
 * the resumed result.
 */
public final class GroupEmitContinuation extends c_2 {
    Object L$0;
    int label;
    Object result;
    final BeautyParamsFlowCollector this$0;

    public GroupEmitContinuation(BeautyParamsFlowCollector beautyParamsFlowCollector, d_2 continuation) {
        super(continuation);
        this.this$0 = beautyParamsFlowCollector;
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
