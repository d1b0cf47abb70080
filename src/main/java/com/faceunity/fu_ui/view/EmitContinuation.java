/*
 * Holds the saved state of DebouncedFlowCollector.emit between suspensions.
 */
package com.faceunity.fu_ui.view;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {

    Object result;
    int label;
    Object L$0;
    Object L$1;
    final DebouncedFlowCollector collector;

    public EmitContinuation(DebouncedFlowCollector collector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object some) {
        result = some;
        // Sets the sign bit of label while keeping its lower bits, then re-enters emit with a null
        // value and this continuation.
        label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
