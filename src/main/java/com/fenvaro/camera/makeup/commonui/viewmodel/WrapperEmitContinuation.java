package com.fenvaro.camera.makeup.commonui.viewmodel;

import tc.d_2;
import uc.c_2;

/**
 * Resumable state for BeautyLevelSyncCollector.emit, holding the saved object, the step label and
 * the resumed result.
 */
public final class WrapperEmitContinuation extends c_2 {
    Object L$0;
    int label;
    Object result;
    final BeautyLevelSyncCollector this$0;

    public WrapperEmitContinuation(BeautyLevelSyncCollector beautyLevelSyncCollector, d_2 continuation) {
        super(continuation);
        this.this$0 = beautyLevelSyncCollector;
    }

    @Override
    public final Object invokeSuspend(Object res) {
        this.result = res;
        // The sign bit of label marks this object as resumed for emit.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
