/*
 * Holds only a step label and the resumed value for CollectParamsFlow.emit, which it re-enters
 * with a null value and itself when resumed.
 */
package com.faceunity.fu_ui.view.viewmodels;

// Continuation state for the suspending emit of CollectParamsFlow
public final class ViewModelCollectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    int label;

    Object result;

    final CollectParamsFlow this$0;

    public ViewModelCollectContinuation(CollectParamsFlow flow, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
