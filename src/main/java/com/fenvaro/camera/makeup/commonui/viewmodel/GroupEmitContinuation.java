/*
 * Keeps the suspended state of BeautyParamsFlowCollector.emit: the saved object L$0, the step
 * label and the resumed result.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GroupEmitContinuation extends ContinuationImpl {
    Object L$0;
    int label;
    Object result;
    final BeautyParamsFlowCollector this$0;

    public GroupEmitContinuation(BeautyParamsFlowCollector beautyParamsFlowCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = beautyParamsFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object res) {
        this.result = res;
        // Sets the sign bit of label, then re-enters emit with a null value and this object as its
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
