/*
 * Lets a suspended PartialMaskShapeChangedFilter.emit continue by storing the resumed value and
 * calling emit again with this object.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumable state for PartialMaskShapeChangedFilter.emit, holding the saved object and step label.
 */
public final class MapEmitContinuation extends ContinuationImpl {
    Object L$0;
    int label;
    /**
     * Value the coroutine resumed with, stored by invokeSuspend before emit runs again.
     */
    Object result;
    final PartialMaskShapeChangedFilter this$0;

    public MapEmitContinuation(PartialMaskShapeChangedFilter notEqualLFilter, Continuation continuation) {
        super(continuation);
        this.this$0 = notEqualLFilter;
    }

    @Override
    public final Object invokeSuspend(Object res) {
        this.result = res;
        // The sign bit of label is set before emit is re-entered with a null value.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
