/*
 * Keeps the suspended state of InnerCollector.emit: the saved object L$0, the step label and the
 * resumed result.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InnerEmitContinuation extends ContinuationImpl {
    Object L$0;
    int label;
    Object result;
    final InnerCollector this$0;

    public InnerEmitContinuation(InnerCollector innerCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = innerCollector;
    }

    @Override
    public final Object invokeSuspend(Object res) {
        this.result = res;
        // Sets the sign bit of label, then re-enters emit with a null value and this object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
