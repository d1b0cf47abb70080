/*
 * Keeps one saved local, the step label and the resumed value for MakeupParamsMapper.emit across a
 * suspension.
 */
package com.faceunity.fu_ui.view.viewmodels;

// Continuation state for the suspending emit of MakeupParamsMapper
public final class ViewModelFlowContinuation extends uc.c_2 {

    Object L$0;

    int label;

    Object result;

    final MakeupParamsMapper this$0;

    public ViewModelFlowContinuation(MakeupParamsMapper mapper, tc.d_2 continuation) {
        super(continuation);
        this.this$0 = mapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the label's sign bit, then re-enters emit with a null value.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
