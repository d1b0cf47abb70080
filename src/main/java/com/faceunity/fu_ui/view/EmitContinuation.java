package com.faceunity.fu_ui.view;

import uc.c_2;

public final class EmitContinuation extends c_2 {

    Object result;
    int label;
    Object L$0;
    Object L$1;
    final DebouncedFlowCollector collector;

    public EmitContinuation(DebouncedFlowCollector collector, tc.d_2 continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object some) {
        result = some;
        // The sign bit marks this as a resumption, so emit continues from label instead of
        // starting over.
        label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
