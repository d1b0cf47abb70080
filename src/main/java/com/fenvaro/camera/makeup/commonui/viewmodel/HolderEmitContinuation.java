/*
 * Lets a suspended SkinTextureChangedFilter.emit continue by storing the resumed value and calling
 * emit again with this object.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumable state for SkinTextureChangedFilter.emit, holding the saved object, the step label and result.
 */
public final class HolderEmitContinuation extends ContinuationImpl {
    Object L$0;
    int label;
    Object result;
    final SkinTextureChangedFilter this$0;

    public HolderEmitContinuation(SkinTextureChangedFilter notEqualGFilter, Continuation continuation) {
        super(continuation);
        this.this$0 = notEqualGFilter;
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
