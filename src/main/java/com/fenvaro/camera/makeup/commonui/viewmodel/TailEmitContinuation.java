/*
 * Lets a suspended LipTextureChangedFilter.emit continue by storing the resumed value and calling
 * emit again with this object.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumable state for LipTextureChangedFilter.emit, holding the saved object, the step label and
 * result.
 */
public final class TailEmitContinuation extends ContinuationImpl {
    Object L$0;
    int label;
    Object result;
    final LipTextureChangedFilter this$0;

    public TailEmitContinuation(LipTextureChangedFilter nonNullNotEqualHFilter, Continuation continuation) {
        super(continuation);
        this.this$0 = nonNullNotEqualHFilter;
    }

    @Override
    public final Object invokeSuspend(Object res) {
        this.result = res;
        // The sign bit of label is set first, and emit gets a null value, so only the fields saved
        // here carry state back into it.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
